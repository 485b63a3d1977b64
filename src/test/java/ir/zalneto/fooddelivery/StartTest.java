package ir.zalneto.fooddelivery;

import static ir.zalneto.fooddelivery.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        next(first, startset.class);

        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userid", "1").commit();
        splash again = Robolectric.buildActivity(splash.class).setup().get();
        assertTrue(shadowOf(again).peekNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(again, MainActivity.class);

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        shadowOf(manager).clearAllNetworks();
        splash offline = Robolectric.buildActivity(splash.class).setup().get();
        next(offline, nointernet.class);
    }
}
