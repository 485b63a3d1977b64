/*
 * Shows the checkout summary for an order and starts an online payment for the total. onCreate
 * reads the delivery cost, item price, order string, id and address from the launching intent and
 * computes the total fp. It lists the order's items in a RecyclerView and fetches the user's
 * balance to decide whether the balance option can be chosen. Two separate radio groups are wired
 * to act as a single choice. The submit button builds a ZarinPal payment request for fp and starts
 * the intent the gateway callback returns, with the order string attached.
 */
package ir.zalneto.fooddelivery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zarinpal.ewallets.purchase.OnCallbackRequestPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class pay extends AppCompatActivity {
    /**
     * A static reference to the latest instance, like the static order fields below, makes these
     * values reachable without holding this activity; every onCreate overwrites them.
     */
    public static Activity pay1;
    TextView txprice,txfp,txkerayeh,txetebar;
    public static String address;
    private RecyclerView recyclerView;
    public static String id, kerayeh,order;
    public static String price;
    public static int fp;
    private ArrayList<ModelItem> requestsItemArrayList;
    private FactorAdapter recyclerAdapter;
    RadioGroup rgbalance,rgonline;
    String userid;
    ProgressDialog pd;
    int balance;
    RadioButton rbalance;
    private static final String JSON_URL = "http://fooddelivery.example/food/getuserinfo.php";
    FrameLayout pbl;
    JSONArray userinfo;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        pay1=this;
        rbalance =findViewById(R.id.rbalance);
        // userid comes from the private "user" preferences and is null when none is stored. String
        // concatenation then puts the text "null" into the request URL.
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        userid = user.getString("userid", null);
        pbl = findViewById(R.id.pbl);
        pbl.setVisibility(View.VISIBLE);
        txetebar =findViewById(R.id.txetebar);
        recyclerView = findViewById(R.id.rv1);
        requestsItemArrayList = new ArrayList<ModelItem>();
        txfp =findViewById(R.id.txpricefinal);
        txprice =findViewById(R.id.txprice);
        txkerayeh =findViewById(R.id.txkerayeh);
        Bundle extras = getIntent().getExtras();
        rgbalance=findViewById(R.id.rgbalance);
        rgonline=findViewById(R.id.rgonline);
        // rgonline and rgbalance are separate groups, so checking one does not uncheck the other.
        // Each listener clears the other group when its own button is picked. Clearing fires the
        // other listener with -1, which matches no id, so the two listeners do not keep triggering
        // each other.
        rgonline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId ==R.id.ronline){
                    rgbalance.clearCheck();
                    rgonline.check(R.id.ronline);
                }
            }
        });
        rgbalance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId ==R.id.rbalance){
                    rgonline.clearCheck();
                    rgbalance.check(R.id.rbalance);
                }
            }
        });
        pd= new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("لطفا منتظر بمانید!");
        id = extras.getString("id");
        kerayeh = extras.getString("kerayeh");
        order = extras.getString("order");
        price = extras.getString("price");
        address = extras.getString("address");
        txkerayeh.setText(kerayeh+" تومان");
        txprice.setText(price+" تومان");
        // The total is the delivery cost plus the price, both parsed as integers. For example,
        // kerayeh "5000" and price "20000" give fp 25000, which is shown here and later charged. A
        // missing or non-numeric extra throws NumberFormatException here.
        fp=Integer.valueOf(kerayeh)+Integer.valueOf(price);
        txfp.setText(String.valueOf(fp)+" تومان");
        StringRequest stringRequest3 = new StringRequest(Request.Method.GET, JSON_URL + "?id="+userid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pbl.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            userinfo = obj.getJSONArray("userinfo");
                            for (int i = 0; i < userinfo.length(); i++) {
                                JSONObject restObj = userinfo.getJSONObject(i);
                                txetebar.setText("اعتبار شما:(" + restObj.getString("balance") + " تومان)");
                                // A balance below fp makes the balance button unclickable and adds
                                // an insufficient-credit note; for example, a balance of 20000
                                // against an fp of 25000 locks it. Each userinfo row rewrites the
                                // label, so the last row's text stands.
                                if(Integer.valueOf(restObj.getString("balance")) < fp ){
                                    rbalance.setClickable(false);
                                    txetebar.setText("اعتبار شما:(" + restObj.getString("balance") + " تومان)**اعتبار ناکافی**");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not the expected JSON also locks the balance option.
                            // A network error only shows a toast and leaves the option clickable.
                            rbalance.setClickable(false);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pbl.setVisibility(View.INVISIBLE);
                        Toast.makeText(pay.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        Volley.newRequestQueue(this).add(stringRequest3);




        try {
            // Entries are split on "#-#-#" and fields on "#i#". Fields 0 to 3 fill a ModelItem,
            // with an empty string as its fourth argument, so every entry needs at least four
            // fields.
            String[] e = order.split ("#-#-#");
            for (int i =0; i<e.length;i++){
                String[] f= e[i].split("#i#");
                requestsItemArrayList.add(new ModelItem(f[0], f[1], f[2], "", f[3]));
            }
            recyclerAdapter = new FactorAdapter(pay.this, requestsItemArrayList);
            recyclerView.setAdapter(recyclerAdapter);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // The layout manager is attached after the adapter; RecyclerView lays out items only once
        // both are set.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        Button btnsabt = findViewById(R.id.btnsabt);
        btnsabt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wait dialog cannot be dismissed by touching outside it and stays up until
                // the gateway callback hides it.
                pd.show();
                final PaymentRequest paymentRequest = ZarinPal.getPaymentRequest();
                // مرچنت کد درگاه پرداخت
                paymentRequest.setMerchantID("YOUR_MERCHANT_ID");

                // مبلغ به تومان
                paymentRequest.setAmount(fp);

                // عنوان تراکنش
                paymentRequest.setDescription("In App Purchase Test SDK");

                // لینک برگشت از درگاه پرداخت
                paymentRequest.setCallbackURL("app://app");

                // شماره همراه کاربر
                paymentRequest.setMobile("09000000000");

                // ایمیل کاربر
                paymentRequest.setEmail("user@mail.example");
                // Payment starts from the application context; the result comes back through the
                // callback below, not through this activity's result methods.
                ZarinPal purchase = ZarinPal.getPurchase(getApplicationContext());
                purchase.startPayment(paymentRequest, new OnCallbackRequestPaymentListener() {
                    @Override
                    public void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent) {
                        // The intent handed back by the gateway is launched with the order string
                        // added, so the order travels with it past this screen.
                        intent.putExtra("order", order);
                        startActivity(intent);
                        pd.hide();
                    }
                });
            }

        });

    }

}
