/*
 * Drives MainActivity and the screens it opens under Robolectric, using data each test first
 * stores through call and signIn from Jobs. Each test builds its activity and waits with waitFor
 * or loaded until asynchronous loads settle. It then checks texts and uses next to assert which
 * screen was started. Every test signs in with its own phone number, which keeps its users, orders
 * and addresses apart from other tests. The order helper stores orders directly on the server so
 * the orders tab and order detail have rows to show.
 */
package ir.zalneto.fooddelivery;

import static ir.zalneto.fooddelivery.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.net.URLEncoder;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.CacheDispatcher;
import com.zarinpal.ewallets.purchase.ZarinPal;

/** MainActivity's tabs, order detail, edit profile, charge wallet and addresses. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Every test here reaches the server, through activities or call, so serve runs before each
     * one.
     */
    @Before
    public void setUp() throws Exception {
        serve();
    }

    /**
     * Stores one order for user uid at restaurant rid through order.php and returns call's result,
     * which the tests use as the order id that myorder must later receive. The list holds one
     * item, with fields split by #i# and the item ended by #-#-#: id 4, همبرگر, quantity 2, unit
     * price 30000, so price is 2 × 30000 = 60000. It is URL-encoded because it carries # and
     * Persian text.
     */
    private static String order(String uid, String rid) throws Exception {
        return call("order.php?list=" + URLEncoder.encode("4#i#همبرگر#i#2#i#30000#-#-#", "UTF-8")
                + "&price=60000&rid=" + rid + "&uid=" + uid + "&address=x&refid=1");
    }

    @Test
    public void homeListsRestaurantsWithSliderAndOpensShow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 3 is the count given to loaded for main.f1's list, and rows 0 and 1 are read from it
        // next.
        RecyclerView list = loaded(main.f1.view, 3);
        assertEquals(2, ((ViewPager) main.f1.view.findViewById(R.id.slider)).getAdapter().getCount());
        assertEquals("رستوران سنتی شاندیز", text(row(list, 0), R.id.tx1));
        assertEquals("سراسر ایاسوج: رایگان ", text(row(list, 1), R.id.tx3));
        // Tapping row 1 must start show with id "2", the restaurant whose delivery text row 1
        // shows; peek leaves the intent queued so next can still check its class.
        tap(list, 1);
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals("2", intent.getStringExtra("id"));
        next(main, show.class);
    }

    @Test
    public void searchListsMatchingRestaurants() {
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        // The activity is recreated before any check, so tab count, tab switching and search are
        // all tested on the rebuilt instance.
        turned.recreate();
        MainActivity main = turned.get();
        assertEquals(4, tabs(main));
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.search);
        // Selecting a tab does not show main.f3 at once, so the test waits for it before typing;
        // main.f1 must then be hidden.
        waitFor(() -> main.f3.isVisible());
        assertFalse(main.f1.isVisible());
        ((EditText) main.f3.view.findViewById(R.id.etsearch)).setText("برگر");
        main.f3.view.findViewById(R.id.btnsearch).performClick();
        RecyclerView list = loaded(main.f3.view, 1);
        assertEquals("فست فود برگر", text(row(list, 0), R.id.tx1));
    }

    @Test
    public void ordersListsTheUsersOrdersAndOpensOne() throws Exception {
        // Two orders for one new user; id keeps the first, placed at restaurant 2.
        String uid = signIn("09171000001", "Nima"), id = order(uid, "2");
        order(uid, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = loaded(main.f2.view, 2);
        View row = row(list, 0);
        // Row 0 must name restaurant 2 and row 1 restaurant 1, the order in which they were
        // placed; the names fill in after the rows appear, which is why this is polled.
        BooleanSupplier named = () -> text(row, R.id.txrsname).equals("فست فود برگر") && text(row(list, 1), R.id.txrsname).equals("رستوران سنتی شاندیز");
        // Counts live Volley CacheDispatcher threads; each started RequestQueue runs one, so an
        // unchanged count shows that rebinding rows starts no new queue.
        LongSupplier queues = () -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
        waitFor(named);
        long before = queues.getAsLong();
        // A full rebind clears both names to empty until they are fetched again, and the thread
        // count must not grow meanwhile.
        list.getAdapter().notifyDataSetChanged();
        assertEquals("", text(row(list, 0), R.id.txrsname));
        assertEquals("", text(row(list, 1), R.id.txrsname));
        assertEquals(before, queues.getAsLong());
        waitFor(named);
        assertEquals("در حال بررسی", text(row, R.id.txstatus));
        // Quantity 2 from the stored list is shown in parentheses after the item name, and the
        // total is the 60000 sent to order.php.
        assertEquals("همبرگر(2) ", text(row, R.id.txorder));
        assertEquals("مبلغ کل : 60000 تومان", text(row, R.id.txprice));
        tap(list, 0);
        // Tapping row 0 opens myorder with the id of the first order placed.
        assertEquals(id, next(main, myorder.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void accountShowsUserAndSendsGuestToWelcome() throws Exception {
        signIn("09171000002", "Leila");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.acc);
        waitFor(() -> main.f4.isVisible());
        // fragment4's text views are static and are filled after a load, so the name is polled
        // before the other fields are read.
        waitFor(() -> fragment4.txname.getText().toString().equals("Leila"));
        assertEquals("09171000002", fragment4.txtel.getText().toString());
        // A user who has never charged has a balance of 0.
        assertEquals("0 تومان ", fragment4.txbalance.getText().toString());
        main.f4.view.findViewById(R.id.btnaddress).performClick();
        next(main, add_address.class);

        // Clearing the user preferences turns the next MainActivity into a guest; choosing the
        // account tab then starts startset and finishes the activity.
        main.getSharedPreferences("user", 0).edit().clear().commit();
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) guest.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.acc);
        next(guest, startset.class);
        assertTrue(guest.isFinishing());
    }

    @Test
    public void orderDetailShowsStatusAndCancelsAtStatusZero() throws Exception {
        String id = order(signIn("09171000003", "Omid"), "2");
        myorder detail = Robolectric.buildActivity(myorder.class, new Intent().putExtra("id", id)).setup().get();
        // Status text arrives after the order loads, so nothing is checked until it is non-empty.
        waitFor(() -> !text(detail, R.id.txstatus).isEmpty());
        assertEquals("سفارش شما در لیست بررسی سرویس دهنده قرارگرفته است!", text(detail, R.id.txstatus));
        assertEquals("کد سفارش: " + id, text(detail, R.id.txcode));
        // Date and time come from when the order was stored, so only their shape is checked.
        assertTrue(text(detail, R.id.txdata).matches("تاریخ : \\d{4}/\\d\\d/\\d\\d"));
        assertTrue(text(detail, R.id.txtime).matches("ساعت : \\d\\d:\\d\\d"));
        assertEquals("مبلغ کل :60000تومان", text(detail, R.id.txname));
        LinearLayout items = detail.findViewById(R.id.listla);
        assertEquals(1, items.getChildCount());
        assertEquals("همبرگر", text(items.getChildAt(0), R.id.gen));
        assertEquals("2 عدد ", text(items.getChildAt(0), R.id.name));
        // A new order is at status 0, the only case tested with the cancel button visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btncancel).getVisibility());

        click(detail, R.id.btncancel);
        // Confirming the dialog's positive button cancels the order; myorder then starts a new
        // myorder.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        myorder cancelled = next(detail, myorder.class);
        waitFor(() -> !text(cancelled, R.id.txstatus).isEmpty());
        assertEquals("سفارش توسط شما لغو گردیده است!", text(cancelled, R.id.txstatus));
        // In the cancelled state both the step view and the cancel button are gone.
        assertEquals(View.GONE, cancelled.findViewById(R.id.step_view).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.btncancel).getVisibility());
    }

    @Test
    public void editProfileChecksAndStoresNameAndPhone() throws Exception {
        signIn("09171000004", "Mina");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.f4.view.findViewById(R.id.btnedit).performClick();
        editprofile edit = next(main, editprofile.class);
        waitFor(() -> text(edit, R.id.etname).equals("Mina"));
        // A two-letter name and a four-digit phone both fail: each field gets an error and no
        // activity starts.
        type(edit, R.id.etname, "Mi");
        type(edit, R.id.ettel, "0917");
        click(edit, R.id.btnedit);
        assertNotNull(((EditText) edit.findViewById(R.id.etname)).getError());
        assertNotNull(((EditText) edit.findViewById(R.id.ettel)).getError());
        assertNull(shadowOf(edit).peekNextStartedActivity());

        type(edit, R.id.etname, "Mina Amini");
        type(edit, R.id.ettel, "09171000005");
        int toasts = ShadowToast.shownToastCount();
        // While offline the save click must end in one more toast, with no screen started.
        offline(() -> {
            click(edit, R.id.btnedit);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            return null;
        });
        // edit.pd must not stay showing after the failed request, or the next click would run
        // behind it.
        assertFalse(edit.pd.isShowing());
        click(edit, R.id.btnedit);
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("Mina Amini", fragment4.txname.getText().toString());
        assertEquals("09171000005", fragment4.txtel.getText().toString());
        // login.php with the new phone returns the stored user id, so the server record was
        // changed, not only the screen.
        assertEquals(userid(), call("login.php?tel=09171000005"));
    }

    @Test
    public void chargeWalletGoesThroughTheGateway() throws Exception {
        signIn("09171000006", "Kian");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.f4.view.findViewById(R.id.btncharge).performClick();
        addcharge charge = next(main, addcharge.class);
        // 50 is refused with an error on etprice, while 5000 is accepted below.
        type(charge, R.id.etprice, "50");
        click(charge, R.id.btnpay);
        assertNotNull(((EditText) charge.findViewById(R.id.etprice)).getError());
        assertNull(shadowOf(charge).peekNextStartedActivity());

        type(charge, R.id.etprice, "5000");
        click(charge, R.id.btnpay);
        // Without markPaid the gateway returns to addcharge as unpaid, which shows the failure
        // toast.
        next(charge, addcharge.class);
        assertEquals("متاسفانه پرداخت انجام نشد!", ShadowToast.getTextOfLatestToast());

        click(charge, R.id.btnpay);
        Intent back = shadowOf(charge).peekNextStartedActivity();
        // Marking the Authority from the gateway intent as paid before returning makes addcharge
        // credit 5000, which fragment4's balance then shows.
        ZarinPal.markPaid(back.getData().getQueryParameter("Authority"));
        next(charge, addcharge.class);
        waitFor(() -> fragment4.txbalance.getText().toString().equals("5000 تومان "));
        assertEquals("شارژ حساب با موفقیت انجام شد!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressesListAddAndDelete() throws Exception {
        String uid = signIn("09171000007", "Sina");
        // One address is stored directly, so the page opens with exactly one row.
        call("add_address.php?id=" + uid + "&address=" + URLEncoder.encode("یاسوج، خیابان ارم", "UTF-8"));
        add_address page = Robolectric.buildActivity(add_address.class).setup().get();
        RecyclerView list = loaded(page.getWindow().getDecorView(), 1);
        assertEquals("یاسوج، خیابان ارم", text(row(list, 0), R.id.txaddress));
        click(page, R.id.fab);
        assertEquals(View.VISIBLE, page.findViewById(R.id.show1).getVisibility());
        // A three-letter address gets an error on etaddress instead of being sent.
        type(page, R.id.etaddress, "ارم");
        click(page, R.id.btnadd);
        assertNotNull(((EditText) page.findViewById(R.id.etaddress)).getError());

        type(page, R.id.etaddress, "یاسوج، بلوار جمهوری");
        click(page, R.id.btnadd);
        // A valid address is posted, then add_address restarts itself; page.pd must be closed by
        // then, and the new instance lists both addresses.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertFalse(page.pd.isShowing());
        add_address again = next(page, add_address.class);
        RecyclerView more = loaded(again.getWindow().getDecorView(), 2);
        // Row 0 is the address stored first through call; after it is deleted the server list
        // holds only the new one.
        row(more, 0).findViewById(R.id.delet).performClick();
        waitFor(() -> more.getAdapter().getItemCount() == 1);
        String left = call("getaddress.php?id=" + uid);
        assertTrue(left.contains("بلوار جمهوری") && !left.contains("خیابان ارم"));
    }
}
