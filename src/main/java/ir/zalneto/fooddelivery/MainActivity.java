/*
 * Hosts four fragments in one container and switches between them from a bottom navigation bar. It
 * shows one fragment and hides the other three, so each keeps its state instead of being rebuilt.
 * The account tab opens only when a user id is saved; otherwise the app moves to startset and this
 * activity finishes. Back presses first pop the child back stack of a visible fragment, and a
 * nested helper turns off the bar's shift animation through reflection.
 */
package ir.zalneto.fooddelivery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    private static final String JSON_URL = "http://blog.example/blog/wp-content/project/json/CarApp.json";

    Toolbar mToolbar;
    private String cityid;
    private Cursor cu1;
    String cityn;
    private ArrayList<ModelItem> requestsItemArrayList22;
    private RecyclerView recyclerView22;
    private RecyclerAdapter1 recyclerAdapter22;
    FloatingActionButton btnagahi;
    private Menu menu;
    private FrameLayout pbl;

    /**
     * One instance per tab, as the switch below maps them: f1 home, f2 list, f3 search, f4
     * account.
     */
    fragment1 f1;
    fragment2 f2;
    fragment3 f3;
    fragment4 f4;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Fragment selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Forces a right-to-left layout for the whole window.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        BottomNavigationView navigation = findViewById(R.id.bottomNavigationView);


        f1 = new fragment1();
        f2 = new fragment2();
        f3 = new fragment3();
        f4 = new fragment4();
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // Android has restored the four fragments with the activity: use them rather than add four more.
            f1 = (fragment1) fragmentManager.findFragmentByTag("f1");
            f2 = (fragment2) fragmentManager.findFragmentByTag("f2");
            f3 = (fragment3) fragmentManager.findFragmentByTag("f3");
            f4 = (fragment4) fragmentManager.findFragmentByTag("f4");
        } else {
            fragmentTransaction = fragmentManager.beginTransaction();
            // Each fragment is added under the tag that the restore branch looks up, so the tags
            // here and there must match.
            fragmentTransaction.add(R.id.Container, f1, "f1");
            fragmentTransaction.add(R.id.Container, f2, "f2");
            fragmentTransaction.add(R.id.Container, f3, "f3");
            fragmentTransaction.add(R.id.Container, f4, "f4");
            // Only f1, the home tab, is visible at first.
            fragmentTransaction.hide(f2);
            fragmentTransaction.hide(f3);
            fragmentTransaction.hide(f4);
            fragmentTransaction.commit();
        }
        selected = f1;
        // The home item is selected before the listener is attached, so this does not run a
        // transaction of its own.
        navigation.setSelectedItemId(R.id.home);
        // Called after the menu exists, because the helper walks the bar's item views.
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each tab shows one fragment and hides the other three; returning true marks the
                // tab as selected.
                switch (item.getItemId()) {
                    case R.id.home:
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.show(f1);
                        fragmentTransaction.hide(f2);
                        fragmentTransaction.hide(f3);
                        fragmentTransaction.hide(f4);
                        fragmentTransaction.commit();
                        return true;
                    case R.id.search:
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.hide(f1);
                        fragmentTransaction.hide(f2);
                        fragmentTransaction.show(f3);
                        fragmentTransaction.hide(f4);
                        fragmentTransaction.commit();
                        return true;
                    case R.id.list:
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.hide(f1);
                        fragmentTransaction.show(f2);
                        fragmentTransaction.hide(f3);
                        fragmentTransaction.hide(f4);
                        fragmentTransaction.commit();
                        return true;
                    case R.id.acc:
                        SharedPreferences sh = getApplicationContext().getSharedPreferences("user",MODE_PRIVATE);
                        // The default is an empty string, so a missing id reads as length 0 rather
                        // than null.
                        String userid = sh.getString("userid","");

                        if (userid.length() > 0){

                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.hide(f1);
                            fragmentTransaction.hide(f2);
                            fragmentTransaction.hide(f3);
                            fragmentTransaction.show(f4);
                            fragmentTransaction.commit();
                            return true;
                        }else{
                            // Without a saved id the login flow starts and this activity finishes;
                            // control then falls out of the switch to return false, so the tab is
                            // not selected.
                            Intent i = new Intent(MainActivity.this, startset.class);
                            startActivity(i);
                        finish();
                        }

                }
                // False is also returned for any item id not handled above, which leaves the
                // previous tab selected.
                return false;
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // The first visible fragment with entries on its child back stack pops one entry and
        // consumes the press; only when none has any does the activity handle it.
        for (Fragment fr : this.getSupportFragmentManager().getFragments()) {
            if (fr.isVisible()) {
                FragmentManager childFm = fr.getChildFragmentManager();
                if (childFm.getBackStackEntryCount() > 0) {
                    // Process the back press here.
                    childFm.popBackStack();
                    return;
                }
            }
        }
        super.onBackPressed();
    }




    /**
     * Turns off the bar's shifting mode by writing the private mShiftingMode field of its menu
     * view, then each item's own shifting flag.
     */
    public static class BottomNavigationViewHelper {

        @SuppressLint("RestrictedApi")
        public static void removeShiftMode(BottomNavigationView view) {
            // The bar's first child is taken to be its menu view.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                // If the support library lacks this field, the exception is logged and the bar
                // keeps its default shifting.
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                // The field's accessible flag is set back once the value is written.
                shiftingMode.setAccessible(false);
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    //noinspection RestrictedApi
                    item.setShiftingMode(false);
                    // set once again checked value, so view will be updated
                    //noinspection RestrictedApi
                    item.setChecked(item.getItemData().isChecked());
                }
            } catch (NoSuchFieldException e) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
            } catch (IllegalAccessException e) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
            }
        }
    }
}
