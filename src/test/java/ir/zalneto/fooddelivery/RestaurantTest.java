/*
 * Exercises the restaurant page show and the purchase path after it: cart, address, pay and the
 * Main2Activity payment return, under Robolectric with Jobs helpers. open builds show and waits
 * for it to load, foods finds a menu page's list, and cartRow reads the local cart database. Cart
 * assertions therefore check what DatabaseHelper stored as well as what the screen shows. Later
 * screens are started straight from intents carrying id, kerayeh, order, price and address extras,
 * the same extras earlier screens are asserted to pass on. Whether a payment return counts as paid
 * depends on ZarinPal.markPaid being called with the Authority parameter.
 */
package ir.zalneto.fooddelivery;

import static ir.zalneto.fooddelivery.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.zarinpal.ewallets.purchase.ZarinPal;

/** show and its tabs, cart, address, pay and the payment return. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTest {
    /**
     * Two items, fields split by #i# and items ended by #-#-#: id 1 چلو کباب ×2 at 45000 and id 3
     * دوغ ×1 at 5000, so 2 × 45000 + 5000 = 95000 is the price extra used with it.
     */
    static final String ORDER = "1#i#چلو کباب#i#2#i#45000#-#-#3#i#دوغ#i#1#i#5000#-#-#";

    @Before
    public void setUp() throws Exception {
        serve();
    }

    /**
     * Builds show for restaurant id with the bfc extra and waits until page.closef is set, which
     * the header and fab checks rely on.
     */
    private static show open(String id, String bfc) {
        show page = Robolectric.buildActivity(show.class, new Intent().putExtra("id", id).putExtra("bfc", bfc)).setup().get();
        waitFor(() -> page.closef != null);
        return page;
    }

    /** The food list of the menu tab's page for the category. */
    private static RecyclerView foods(show page, int category, int rows) {
        // A one-element array holds the match because the waitFor lambda can only assign through
        // an effectively final variable. The scan repeats until page.f1's child fragments include
        // a menuitem with that category id whose view exists.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : page.f1.getChildFragmentManager().getFragments()) {
                if (f instanceof menuitem && ((menuitem) f).id == category && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return loaded(found[0].getView(), rows);
    }

    private static DatabaseHelper.TableData[] cartRow(int food) {
        // A new DatabaseHelper on the application each call; an empty result means the food is not
        // in the cart.
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getcart(food);
    }

    @Test
    public void restaurantShowsHeaderSwitchesTabsAndChecksTheCartButton() throws Exception {
        show page = open("1", "0");
        assertEquals("رستوران سنتی شاندیز", text(page, R.id.txname));
        assertEquals("هزینه پیک: 5000 تومان ", text(page, R.id.txdelivery));
        assertEquals("در حال سرویس دهی", text(page, R.id.txstatus));
        click(page, R.id.btnnazarat);
        // Each tab button must show its own fragment and hide the previous one; the cart frame is
        // hidden while page.f2 is showing and comes back on the menu tab.
        waitFor(() -> page.f2.isVisible() && !page.f1.isVisible());
        assertEquals(View.GONE, page.findViewById(R.id.cartframe).getVisibility());
        click(page, R.id.btntozihat);
        waitFor(() -> page.f3.isVisible() && !page.f2.isVisible());
        click(page, R.id.btnmenu);
        waitFor(() -> page.f1.isVisible() && !page.f3.isVisible());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cartframe).getVisibility());
        // txcart must have a higher Z than fab so the count is drawn over the button.
        assertTrue(page.findViewById(R.id.txcart).getZ() > page.findViewById(R.id.fab).getZ());

        // Before signIn the fab only shows an alert dialog.
        click(page, R.id.fab);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        signIn("09172000001", "Pouya");
        int toasts = ShadowToast.shownToastCount();
        // A second show built offline raises four failure toasts before it is returned; its
        // restaurant state never loaded, so its fab reports the restaurant closed.
        show unknown = offline(() -> {
            show early = Robolectric.buildActivity(show.class, page.getIntent()).setup().get();
            waitFor(() -> ShadowToast.shownToastCount() == toasts + 4);
            return early;
        });
        click(unknown, R.id.fab);
        assertEquals("سرویس دهنده تعطیل میباشد!", ShadowToast.getTextOfLatestToast());
        // Back on the loaded page the empty cart gives a toast; after the first food of category 1
        // is added, the fab starts cart with kerayeh 5000, the delivery cost in the header.
        click(page, R.id.fab);
        assertEquals("سبد خرید خالی میباشد!", ShadowToast.getTextOfLatestToast());
        row(foods(page, 1, 2), 0).findViewById(R.id.btnadd).performClick();
        click(page, R.id.fab);
        Intent toCart = shadowOf(page).peekNextStartedActivity();
        assertEquals("5000", toCart.getStringExtra("kerayeh"));
        next(page, cart.class);

        // Restaurant 3 shows as not serving, and its fab gives the closed toast even when the cart
        // is not checked.
        show closed = open("3", "0");
        assertEquals("عدم سرویس دهی", text(closed, R.id.txstatus));
        click(closed, R.id.fab);
        assertEquals("سرویس دهنده تعطیل میباشد!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuTabsListFoodsAndKeepTheCart() {
        show page = open("1", "0");
        RecyclerView list = foods(page, 1, 2);
        assertEquals(2, page.f1.tabLayout.getTabCount());
        // show.pbl is static and is hidden once the food list has loaded.
        assertEquals(View.GONE, show.pbl.getVisibility());
        View kabab = row(list, 0), joojeh = row(list, 1);
        assertEquals("چلو کباب", text(kabab, R.id.txname));
        // Add, add, remove leaves Num 1 in the database and 1 in txcart.
        kabab.findViewById(R.id.btnadd).performClick();
        kabab.findViewById(R.id.btnadd).performClick();
        kabab.findViewById(R.id.btmremove).performClick();
        assertEquals("1", cartRow(1)[0].Num);
        assertEquals("1", text(page, R.id.txcart));
        // Rebinding row 0 must not change the cart count.
        list.getAdapter().notifyItemChanged(0);
        kabab = row(list, 0);
        assertEquals("1", text(page, R.id.txcart));
        // Removing a food already at 0 keeps txnum at 0 and creates no cart row.
        joojeh.findViewById(R.id.btmremove).performClick();
        assertEquals("0", text(joojeh, R.id.txnum));
        assertEquals(0, cartRow(2).length);
        // Removing the last kebab deletes its row instead of storing 0, and txcart falls to 0.
        kabab.findViewById(R.id.btmremove).performClick();
        assertEquals(0, cartRow(1).length);
        assertEquals("0", text(page, R.id.txcart));

        // Selecting tab 1 moves the pager to page 1, which is category 2's list.
        page.f1.tabLayout.getTabAt(1).select();
        assertEquals(1, page.f1.viewPager.getCurrentItem());
        assertEquals("دوغ", text(row(foods(page, 2, 1), 0), R.id.txname));

        // A second show adds one kebab and is then recreated: the row survives with Num 1, tabs
        // reports 3, and the rebuilt list reads 1 back from the database.
        ActivityController<show> turned = Robolectric.buildActivity(show.class, page.getIntent()).setup();
        row(foods(turned.get(), 1, 2), 0).findViewById(R.id.btnadd).performClick();
        turned.recreate();
        assertEquals("1", cartRow(1)[0].Num);
        assertEquals(3, tabs(turned.get()));
        assertEquals("1", text(row(foods(turned.get(), 1, 2), 0), R.id.txnum));
    }

    @Test
    public void commentsAndInfoShowTheRestaurant() {
        show page = open("1", "0");
        // Comment rows show the author, text, date and a rating of 5.
        RecyclerView comments = loaded(page.f2.getView(), 2);
        View first = row(comments, 0);
        assertNotNull(row(comments, 1));
        assertEquals("علی", text(first, R.id.txname));
        assertEquals("کباب عالی بود", text(first, R.id.txmtn));
        assertEquals("1397/05/12", text(first, R.id.txtime));
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.rate)).getRating(), 0);
        // The info tab loads separately, so its address is polled before the hours are read.
        waitFor(() -> text(page.f3.getView(), R.id.txaddress).equals("آدرس: یاسوج، خیابان ارم"));
        assertEquals("ساعات کاری: 11:00 تا 23:00", text(page.f3.getView(), R.id.txtime));
    }

    @Test
    public void cartTotalsChangesGoesOnAndKeepsItsRows() throws Exception {
        signIn("09172000002", "Arman");
        // Two foods are put in the database before show opens, with bfc "1"; txcart leaves 0 once
        // they are counted.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertToTable("1", "چلو کباب", "45000", "2");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertToTable("3", "دوغ", "5000", "1");
        show page = open("1", "1");
        waitFor(() -> !text(page, R.id.txcart).equals("0"));
        click(page, R.id.fab);
        cart basket = next(page, cart.class);
        RecyclerView list = loaded(basket.getWindow().getDecorView(), 2);
        // 2 × 45000 + 1 × 5000 = 95000.
        assertEquals("95000 تومان ", basket.tx.getText().toString());
        row(list, 1).findViewById(R.id.btnadd).performClick();
        // One more دوغ adds 5000: 100000.
        assertEquals("100000 تومان ", basket.tx.getText().toString());
        View delete = row(list, 0).findViewById(R.id.btndl);
        delete.performClick();
        delete.performClick();
        // The first delete lowers the kebab to 1 (55000); the second removes its row, leaving 2 ×
        // 5000 = 10000 and one row.
        assertEquals("10000 تومان ", basket.tx.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        click(basket, R.id.btncon);
        Intent intent = shadowOf(basket).peekNextStartedActivity();
        // The order extra lists only the remaining row in the ORDER format, with the quantity as
        // changed in the cart.
        assertEquals("3#i#دوغ#i#2#i#5000#-#-#", intent.getStringExtra("order"));
        assertEquals("10000", intent.getStringExtra("price"));
        next(basket, address.class);

        // A fresh cart from the same intent: back returns to show, and the database still holds
        // دوغ with Num 2.
        cart again = Robolectric.buildActivity(cart.class, basket.getIntent()).setup().get();
        again.onBackPressed();
        next(again, show.class);
        assertEquals("2", cartRow(3)[0].Num);
        // Deleting the only row empties the cart, so continuing gives the empty-cart toast instead
        // of starting address.
        row(loaded(again.getWindow().getDecorView(), 1), 0).findViewById(R.id.btndl).performClick();
        click(again, R.id.btncon);
        assertEquals("سبد خرید خالی میباشد! ابتدا از منو سفارش خود را انتخاب نمایید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseAddressAddsOneAndOpensPay() throws Exception {
        // One address is stored first, so the list opens with one row.
        call("add_address.php?id=" + signIn("09172000003", "Hamid") + "&address=work");
        Intent intent = new Intent().putExtra("id", "1").putExtra("kerayeh", "5000").putExtra("order", ORDER).putExtra("price", "95000");
        address page = Robolectric.buildActivity(address.class, intent).setup().get();
        loaded(page.getWindow().getDecorView(), 1);
        click(page, R.id.fab);
        type(page, R.id.etaddress, "ارم");
        // The three-letter address is refused with an error on etaddress.
        click(page, R.id.btnadd);
        assertNotNull(((EditText) page.findViewById(R.id.etaddress)).getError());
        type(page, R.id.etaddress, "یاسوج، خیابان ارم، پلاک ۱۲");
        click(page, R.id.btnadd);
        // A valid address is posted; page.pd must be closed and the page restarts itself with both
        // addresses listed.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertFalse(page.pd.isShowing());
        address again = next(page, address.class);
        RecyclerView list = loaded(again.getWindow().getDecorView(), 2);
        // Row 1 is the address just added; tapping it starts pay with that address and the order
        // extra unchanged.
        tap(list, 1);
        Intent toPay = shadowOf(again).peekNextStartedActivity();
        assertEquals("یاسوج، خیابان ارم، پلاک ۱۲", toPay.getStringExtra("address"));
        assertEquals(ORDER, toPay.getStringExtra("order"));
        next(again, pay.class);
    }

    /**
     * Builds pay with ORDER, delivery 5000 and price 95000, and waits until txetebar has text,
     * which the balance checks read.
     */
    private static pay pay() {
        Intent intent = new Intent().putExtra("id", "1").putExtra("kerayeh", "5000").putExtra("order", ORDER)
                .putExtra("price", "95000").putExtra("address", "یاسوج، خیابان ارم");
        pay page = Robolectric.buildActivity(pay.class, intent).setup().get();
        waitFor(() -> !text(page, R.id.txetebar).isEmpty());
        return page;
    }

    @Test
    public void payShowsInvoiceChecksBalanceAndStartsTheGateway() throws Exception {
        String uid = signIn("09172000004", "Babak");
        pay page = pay();
        RecyclerView invoice = loaded(page.getWindow().getDecorView(), 2);
        View first = row(invoice, 0);
        // Invoice rows show each name with its quantity and the unit price.
        assertEquals("چلو کباب (2)", text(first, R.id.foodname));
        assertEquals("دوغ (1)", text(row(invoice, 1), R.id.foodname));
        assertEquals("45000 تومان", text(first, R.id.price));
        assertEquals("5000 تومان", text(page, R.id.txkerayeh));
        assertEquals("95000 تومان", text(page, R.id.txprice));
        // 95000 + 5000 delivery = 100000 final.
        assertEquals("100000 تومان", text(page, R.id.txpricefinal));
        // A new user's balance is below 100000, so txetebar ends with the insufficiency mark and
        // rbalance is not clickable.
        assertTrue(text(page, R.id.txetebar).endsWith("**اعتبار ناکافی**"));
        assertFalse(page.findViewById(R.id.rbalance).isClickable());

        // Charging exactly 100000 makes the balance equal the final price, which is enough for
        // rbalance to be clickable.
        call("charge.php?id=" + uid + "&price=100000");
        pay rich = pay();
        assertEquals("اعتبار شما:(100000 تومان)", text(rich, R.id.txetebar));
        assertTrue(rich.findViewById(R.id.rbalance).isClickable());
        click(rich, R.id.btnsabt);
        // btnsabt starts an intent with the app scheme, and that intent opens Main2Activity.
        assertEquals("app", shadowOf(rich).peekNextStartedActivity().getData().getScheme());
        next(rich, Main2Activity.class);
    }

    @Test
    public void paymentReturnStoresThePaidOrder() throws Exception {
        String uid = signIn("09172000005", "Dara");
        pay page = pay();
        click(page, R.id.btnsabt);
        // Without markPaid, the return shows error and hides success.
        Main2Activity unpaid = next(page, Main2Activity.class);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.error).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.success).getVisibility());

        click(page, R.id.btnsabt);
        ZarinPal.markPaid(shadowOf(page).peekNextStartedActivity().getData().getQueryParameter("Authority"));
        // Paid but offline: the return must end on error with pbl hidden.
        Main2Activity lost = offline(() -> {
            Main2Activity offline = next(page, Main2Activity.class);
            waitFor(() -> offline.findViewById(R.id.error).getVisibility() == View.VISIBLE);
            return offline;
        });
        assertEquals(View.GONE, lost.findViewById(R.id.pbl).getVisibility());

        // Paid and online: success shows, and pay is finishing.
        click(page, R.id.btnsabt);
        String authority = shadowOf(page).peekNextStartedActivity().getData().getQueryParameter("Authority");
        ZarinPal.markPaid(authority);
        Main2Activity paid = next(page, Main2Activity.class);
        waitFor(() -> paid.findViewById(R.id.success).getVisibility() == View.VISIBLE);
        assertTrue(page.isFinishing());
        String orders = call("getorder.php?id=" + uid);
        // The stored order must carry restaurant 1, the final price 100000 (not the 95000 before
        // delivery), status 0 and the Authority as refid.
        assertTrue(orders.contains("\"rid\":\"1\"") && orders.contains("\"price\":\"100000\"") && orders.contains("\"status\":\"0\""));
        assertTrue(orders.contains("\"refid\":\"" + authority + "\""));
        click(paid, R.id.btnorder);
        // btnorder opens myorder with the id of that stored order.
        String id = next(paid, myorder.class).getIntent().getStringExtra("id");
        assertTrue(orders.contains("\"id\":\"" + id + "\""));
    }
}
