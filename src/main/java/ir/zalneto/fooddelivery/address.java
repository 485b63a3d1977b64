/*
 * Lists the signed-in user's saved delivery addresses and lets them pick one to continue to
 * payment or add a new one. On start it reads the order extras (id, kerayeh, order, price) sent by
 * the cart screen and the user id from the "user" preferences, then fetches the address list into
 * the RecyclerView while pbl covers it. Tapping a row sends the order extras plus that address to
 * pay. The floating button opens the show1/show2 panel, where btnadd posts a new address and, on
 * success, restarts this activity with the same extras so the list is fetched again. Back closes
 * the panel before it leaves the screen.
 */
package ir.zalneto.fooddelivery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class address extends AppCompatActivity {
    /**
     * GET endpoint, called with the user id as the id query value; the reply must be a JSON object
     * holding an "address" array.
     */
    private static final String JSON_URL = "http://api.example/food/getaddress.php";
    /**
     * POST endpoint for adding an address; a reply of exactly "notadded" means failure and any
     * other text counts as success.
     */
    private static final String url = "http://api.example/food/add_address.php";
    FloatingActionButton fb1;
    EditText etaddress;
    /**
     * show1 and show2 together form the add-address panel and are always shown or hidden together;
     * pbl covers the list until the first fetch answers.
     */
    FrameLayout show1, show2, pbl;
    private RecyclerView recyclerView;
    JSONArray foodarray;
    ProgressDialog pd;
    private AddressAdapter recyclerAdapter;
    /**
     * Adapter data; the position from a row tap indexes into this list, so it must keep the
     * adapter's order.
     */
    private ArrayList<ModelItem> requestsItemArrayList;
    /**
     * Order values received from the cart screen, forwarded unchanged to the next screen or to the
     * restarted instance.
     */
    String id, kerayeh, order, price, userid;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to the inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        recyclerView = findViewById(R.id.rv1);
        pd = new ProgressDialog(address.this);
        // Outside taps can't close the dialog while an add request is running.
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("لطفا منتظر بمانید!");
        etaddress = findViewById(R.id.etaddress);
        pbl = findViewById(R.id.pbl);
        show1 = findViewById(R.id.show1);
        show2 = findViewById(R.id.show2);
        // Start in loading state: spinner visible, add panel hidden.
        pbl.setVisibility(View.VISIBLE);
        show1.setVisibility(View.GONE);
        show2.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        // Assumes the launching intent supplied these extras.
        id = extras.getString("id");
        kerayeh = extras.getString("kerayeh");
        order = extras.getString("order");
        price = extras.getString("price");
        requestsItemArrayList = new ArrayList<>();
        final SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("userid", null);
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL + "?id=" + userid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden before parsing, so even a malformed reply leaves
                        // the loading state.
                        pbl.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            foodarray = jsonObject.getJSONArray("address");
                            for (int i = 0; i < foodarray.length(); i++) {
                                JSONObject object = foodarray.getJSONObject(i);
                                // Each entry maps id, address, lat and lon into a ModelItem with a
                                // fixed "0" as the fifth value; the row tap later reads the item's
                                // name field as the address to forward.
                                requestsItemArrayList.add(new ModelItem(object.getString("id"), object.getString("address"), object.getString("lat"), object.getString("lon"), "0"));
                            }
                            // The adapter is attached only after every entry parses; a
                            // JSONException partway through leaves the list with no adapter, so no
                            // rows appear.
                            recyclerAdapter = new AddressAdapter(address.this, requestsItemArrayList);
                            recyclerView.setAdapter(recyclerAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(address.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pbl.setVisibility(View.INVISIBLE);
                        // On a network or HTTP error the list stays empty and only the message is
                        // shown.
                        Toast.makeText(address.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(address.this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // The layout manager is set before the request is queued, so it is in place when the
        // response attaches the adapter.
        recyclerView.setLayoutManager(linearLayoutManager);
        // One queue per activity instance, also used by the add button's request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        // A row tap forwards the order extras plus that row's address to pay and finishes this
        // screen, so back from pay doesn't return here.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(address.this, pay.class);
                intent.putExtra("id", id);
                intent.putExtra("kerayeh", kerayeh);
                intent.putExtra("order", order);
                intent.putExtra("price", price);
                intent.putExtra("address",requestsItemArrayList.get(position).name);
                startActivity(intent);
                finish();
            }
        }));
        fb1 = findViewById(R.id.fab);
        fb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only reveals the panel; sending happens through btnadd.
                show1.setVisibility(View.VISIBLE);
                show2.setVisibility(View.VISIBLE);
            }
        });
        // Setting click listeners makes the panels clickable, so taps on them are consumed instead
        // of reaching the views behind.
        show1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        show2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        Button btnadd = findViewById(R.id.btnadd);
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address must be longer than five characters; a five-character entry gets an
                // error on the field and no request is sent.
                if (etaddress.getText().length() > 5) {
                    pd.show();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            pd.dismiss();
                            // On failure the panel closes so the list is visible again.
                            if (response.equals("notadded")) {
                                Toast.makeText(address.this, "خطا در افزودن آدرس", Toast.LENGTH_LONG).show();
                                show1.setVisibility(View.GONE);
                                show2.setVisibility(View.GONE);
                            } else {
                                // On success the activity starts a fresh copy of itself with the
                                // same order extras, so the list is fetched again with the new
                                // address, and finishes the old one.
                                Toast.makeText(address.this, "آدرس با موفقیت اضافه گردید!", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(address.this, address.class);
                                intent.putExtra("id", id);
                                intent.putExtra("kerayeh", kerayeh);
                                intent.putExtra("order", order);
                                intent.putExtra("price", price);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Toast.makeText(address.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Form body: the typed address and the user id sent under "id".
                            Map<String, String> params = new Hashtable<String, String>();
                            params.put("address", etaddress.getText().toString());
                            params.put("id", userid);
                            return params;
                        }
                    };
                    // Uses the queue created in onCreate, which the inner class captures.
                    requestQueue.add(stringRequest);
                } else {
                    etaddress.setError("آدرس را بصورت صحیح وارد نمایید!");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open add panel; only when the panel is hidden does it leave the
        // screen.
        if (show1.getVisibility() == View.VISIBLE) {
            show1.setVisibility(View.GONE);
            show2.setVisibility(View.GONE);
        } else {
            finish();
        }


    }
}
