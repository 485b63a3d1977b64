/*
 * Shows one restaurant: a header filled from a backend request, and three fragments that share the
 * restaurant id and take turns in one container. onCreate reads the id and bfc extras and clears
 * the local cart database unless bfc contains "1" or the activity is being recreated. It then
 * sends a GET whose JSON fills the header and stores the delivery fee and open flag. The floating
 * button later checks and forwards those two fields, so it can only open the cart once the
 * response has set closef. The tab buttons swap the visible fragment and show the cart bar only on
 * the first tab.
 */
package ir.zalneto.fooddelivery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class show extends AppCompatActivity {

    menufragment f1;
    commentfragment f2;
    infofragment f3;
    Button btnmenu,btnnazarat,btntozihat;
    TextView txname,txdelivery,txstatus,txcart;
    ImageView rsicon;
    /**
     * closef and kerayeh hold the "online" and "kerayeh" strings from the latest response; both
     * stay null until it arrives.
     */
    String id,closef,kerayeh;
    /**
     * Public and static so code outside this activity can reach the overlay; onCreate makes it
     * visible and nothing in this class hides it again.
     */
    public static FrameLayout pbl;
    String url = "http://backend.example/food/getresturantinfo.php";
    FrameLayout cartframe;
    JSONArray menuArray;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    FloatingActionButton fb1;
    AlertDialog.Builder alertBuilder;
    RequestQueue requestQueue;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        // Resets the shared static total each time this screen is created, because a static value
        // survives from the previous screen.
        RecyclerAdapter.sum=0;

        pbl = findViewById(R.id.pbl);
        pbl.setVisibility(View.VISIBLE);
        txname = findViewById(R.id.txname);
        txdelivery = findViewById(R.id.txdelivery);
        txstatus = findViewById(R.id.txstatus);
        rsicon = findViewById(R.id.rsicon);
        btnmenu = findViewById(R.id.btnmenu);
        btnnazarat = findViewById(R.id.btnnazarat);
        btntozihat = findViewById(R.id.btntozihat);
        cartframe = findViewById(R.id.cartframe);
        txcart = findViewById(R.id.txcart);

        Bundle b = getIntent().getExtras();
        id = b.getString("id");
        // bfc has to be present, since contains is called on it directly.
        String bfc = b.getString("bfc");
        // Clear the stored cart unless the caller asks to keep it or Android recreates the screen
        if (savedInstanceState == null && !bfc.contains("1")) {
            new DatabaseHelper(this).empety();
        }


            // The restaurant id goes in the query string; the reply must be a JSON object holding
            // an "info" array.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url + "?id=" + id, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        menuArray = jsonObject.getJSONArray("info");
                        // Every element writes to the same views and fields, so with several
                        // entries the last one wins; an empty array leaves the header unset and
                        // closef null.
                        for (int i = 0; i < menuArray.length(); i++) {
                            JSONObject jo = menuArray.getJSONObject(i);
                            txname.setText(jo.getString("name"));
                            kerayeh = jo.getString("kerayeh");
                            // A fee of exactly "0" shows the free-delivery text; any other value,
                            // e.g. "5000", is shown with the currency word after it.
                            if (jo.getString("kerayeh").equals("0")) {
                                txdelivery.setText("هزینه پیک: رایگان");
                            } else {
                                txdelivery.setText("هزینه پیک: " + jo.getString("kerayeh") + " تومان ");
                            }
                            // An "online" value of "0" picks the closed status text and anything
                            // else the open one; the raw value is kept in closef for the button
                            // check.
                            if (jo.getString("online").equals("0")) {
                                txstatus.setText("عدم سرویس دهی");
                            } else {
                                txstatus.setText("در حال سرویس دهی");
                            }
                            closef = jo.getString("online");
                            // Glide loads the icon URL from the response, showing R.drawable.nm
                            // while loading and when loading fails.
                            Glide.with(show.this).load(jo.getString("icon"))
                                    .apply(new RequestOptions().placeholder(R.drawable.nm).error(R.drawable.nm))
                                    .into(rsicon);
                        }
                    } catch (JSONException e) {
                        // A missing key or malformed body stops parsing at that point, leaving the
                        // views set by earlier elements in place.
                        e.printStackTrace();
                        Toast.makeText(show.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(show.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);

            f1 = new menufragment();
            f2 = new commentfragment();
            f3 = new infofragment();
            // All three fragments get the same Bundle, so each reads the restaurant id under "id".
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            f1.setArguments(bundle);
            f2.setArguments(bundle);
            f3.setArguments(bundle);

            fragmentManager = getSupportFragmentManager();
            if (savedInstanceState != null) {
                // Android has restored the three tabs with the activity: use them rather than add three more.
                f1 = (menufragment) fragmentManager.findFragmentByTag("f1");
                f2 = (commentfragment) fragmentManager.findFragmentByTag("f2");
                f3 = (infofragment) fragmentManager.findFragmentByTag("f3");
            } else {
                // On first creation all three are added to one container under tags that the
                // restored branch depends on, and only f1 is left visible.
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.Container, f1, "f1");
                fragmentTransaction.add(R.id.Container, f2, "f2");
                fragmentTransaction.add(R.id.Container, f3, "f3");
                fragmentTransaction.hide(f2);
                fragmentTransaction.hide(f3);
                fragmentTransaction.commit();
            }

            fb1 = findViewById(R.id.fab);
            fb1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ordering needs a stored user id under the same "user" and "userid" keys that
                    // splash and regverify use.
                    if (getSharedPreferences("user", MODE_PRIVATE).contains("userid")) {
                        // closef is null until the info request succeeds, so a press before then
                        // is treated like a closed restaurant.
                        if (closef == null || closef.equals("0")) {
                            Toast.makeText(show.this, "سرویس دهنده تعطیل میباشد!", Toast.LENGTH_LONG).show();
                        } else if (txcart.getText().toString().equals("0")) {
                            Toast.makeText(show.this, "سبد خرید خالی میباشد!", Toast.LENGTH_LONG).show();
                        } else {
                            // The cart screen receives the restaurant id and the fee string from
                            // the response, and this screen finishes.
                            Intent in = new Intent(show.this, cart.class);
                            in.putExtra("id", id);
                            in.putExtra("kerayeh", kerayeh);
                            startActivity(in);
                            finish();
                        }
                    } else {
                        alertBuilder = new AlertDialog.Builder(show.this);
                        alertBuilder.setTitle("");
                        alertBuilder.setMessage("جهت ثبت سفارش باید در برنامه عضو یا وارد شوید!");
                        // The only button has an empty handler, so pressing it just dismisses the
                        // dialog.
                        alertBuilder.setPositiveButton(
                                "لغو",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }
                        );
                        AlertDialog alertDialog = alertBuilder.create();
                        alertDialog.show();
                    }
                }
            });
            btnmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tab handler starts a new transaction because a committed one cannot be
                    // reused; it shows its fragment, hides the other two and greys the other
                    // buttons with rgb(209, 209, 209).
                    fragmentTransaction = fragmentManager.beginTransaction();
                    btnmenu.setTextColor(Color.WHITE);
                    btnnazarat.setTextColor(Color.rgb(209, 209, 209));
                    btntozihat.setTextColor(Color.rgb(209, 209, 209));
                    fragmentTransaction.show(f1);
                    fragmentTransaction.hide(f2);
                    fragmentTransaction.hide(f3);
                    // The cart bar is visible only on this tab; the other two handlers hide it.
                    cartframe.setVisibility(View.VISIBLE);
                    fragmentTransaction.commit();
                }
            });
            btnnazarat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnnazarat.setTextColor(Color.WHITE);
                    btnmenu.setTextColor(Color.rgb(209, 209, 209));
                    btntozihat.setTextColor(Color.rgb(209, 209, 209));
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.hide(f1);
                    fragmentTransaction.show(f2);
                    fragmentTransaction.hide(f3);
                    cartframe.setVisibility(View.GONE);
                    fragmentTransaction.commit();
                }
            });
            btntozihat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btntozihat.setTextColor(Color.WHITE);
                    btnnazarat.setTextColor(Color.rgb(209, 209, 209));
                    btnmenu.setTextColor(Color.rgb(209, 209, 209));
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.hide(f1);
                    fragmentTransaction.hide(f2);
                    fragmentTransaction.show(f3);
                    cartframe.setVisibility(View.GONE);
                    fragmentTransaction.commit();
                }
            });
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads that Volley.newRequestQueue started in onCreate.
        requestQueue.stop();
    }
}
