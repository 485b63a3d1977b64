/*
 * Checks the entry screens: splash routing, the welcome choices, registration with its
 * verification code, and login by phone, under Robolectric with data stored through call. Results
 * are read from started intents through next, from toasts, and from userid, the stored user id
 * that registration and login must set.
 */
package ir.zalneto.fooddelivery;

import static ir.zalneto.fooddelivery.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start, welcome, register and login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        serve();
    }

    @Test
    public void splashOpensWelcomeMainOrOffline() {
        splash first = Robolectric.buildActivity(splash.class).setup().get();
        // With no stored userid, splash opens startset at once.
        next(first, startset.class);

        // With a userid stored, nothing starts until the main looper idles 3 seconds; then
        // MainActivity opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userid", "1").commit();
        splash again = Robolectric.buildActivity(splash.class).setup().get();
        assertTrue(shadowOf(again).peekNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(again, MainActivity.class);

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and no networks, splash opens nointernet.
        shadowOf(manager).setActiveNetworkInfo(null);
        shadowOf(manager).clearAllNetworks();
        splash offline = Robolectric.buildActivity(splash.class).setup().get();
        next(offline, nointernet.class);
    }

    @Test
    public void welcomeOpensMainLoginOrRegister() {
        startset welcome = Robolectric.buildActivity(startset.class).setup().get();
        click(welcome, R.id.btnlogin);
        next(welcome, login.class);
        click(welcome, R.id.btnreg);
        next(welcome, register.class);
        // The guest link opens MainActivity and finishes the welcome screen.
        click(welcome, R.id.txguest);
        next(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void registerChecksNamePhoneAndCode() throws Exception {
        // Registers 09170000001 first, so the form's second attempt uses a phone that already
        // exists.
        call("regsubmit.php?tel=09170000001&name=Known");
        startset welcome = Robolectric.buildActivity(startset.class).setup().get();
        click(welcome, R.id.btnreg);
        register form = next(welcome, register.class);
        // A two-letter name and a ten-digit phone are both refused, and nothing starts.
        type(form, R.id.etname, "Al");
        type(form, R.id.ettel, "0917000000");
        click(form, R.id.btncon);
        assertNotNull(((EditText) form.findViewById(R.id.etname)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.ettel)).getError());
        assertNull(shadowOf(form).peekNextStartedActivity());

        type(form, R.id.etname, "Ali Rezaei");
        type(form, R.id.ettel, "09170000001");
        // The known phone gives a toast containing قبلا and stays on the form.
        click(form, R.id.btncon);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("قبلا"));
        assertNull(shadowOf(form).peekNextStartedActivity());

        type(form, R.id.ettel, "09170000002");
        click(form, R.id.btncon);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        regverify verify = next(form, regverify.class);
        String code = verify.getIntent().getStringExtra("code");
        // The real code travels in regverify's intent; the wrong code is 1001 when the real one is
        // 1000 and 1000 otherwise, so it always differs.
        type(verify, R.id.etcode, code.equals("1000") ? "1001" : "1000");
        click(verify, R.id.btncon);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("صحیح"));
        assertNull(shadowOf(verify).peekNextStartedActivity());

        // The right code opens MainActivity, stores the id login.php returns for this phone, and
        // finishes both welcome and the form.
        type(verify, R.id.etcode, code);
        click(verify, R.id.btncon);
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        next(verify, MainActivity.class);
        assertEquals(call("login.php?tel=09170000002"), userid());
        assertTrue(welcome.isFinishing() && form.isFinishing());
    }

    @Test
    public void loginSavesKnownPhoneAndRefusesUnknown() throws Exception {
        // regsubmit's result is the new user's id, which userid must equal after login.
        String id = call("regsubmit.php?tel=09170000003&name=Sara");
        startset welcome = Robolectric.buildActivity(startset.class).setup().get();
        click(welcome, R.id.btnlogin);
        login form = next(welcome, login.class);
        // An unknown phone gives a toast, starts nothing and leaves userid empty.
        type(form, R.id.ettel, "09179999999");
        click(form, R.id.btncon);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertEquals("", userid());

        // A known phone opens MainActivity and finishes both welcome and the form.
        type(form, R.id.ettel, "09170000003");
        click(form, R.id.btncon);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        next(form, MainActivity.class);
        assertEquals(id, userid());
        assertTrue(welcome.isFinishing() && form.isFinishing());
    }
}
