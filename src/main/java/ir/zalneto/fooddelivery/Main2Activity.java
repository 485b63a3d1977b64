/*
 * Receives the payment gateway's return link, asks ZarinPal to verify it, and posts the order to
 * the server only when the payment is verified. The order data comes from static fields of pay,
 * which must be set before this screen opens. The server's reply decides whether the success or
 * the error panel is shown. On success the pay screen is also closed through pay.pay1, and the
 * returned order id is kept for the button that opens the order details.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zarinpal.ewallets.purchase.OnCallbackVerificationPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.util.Hashtable;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Main2Activity extends AppCompatActivity {

    FrameLayout success,errorr;
    Button btnback;
    Button btnorder;

    String order;

    /**
     * Stays null until the server accepts the order; it then holds the whole response body.
     */
    String orderid;

    String userid;
    FrameLayout pbl;

    String url = "http://fooddelivery.example/food/order.php";

    StringRequest stringRequest;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);

        success = findViewById(R.id.success);
        errorr = findViewById(R.id.error);

        btnback = findViewById(R.id.btnback);
        btnorder = findViewById(R.id.btnorder);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the payment screen held in pay.pay1 as well as this one.
                pay.pay1.finish();
                finish();
            }
        });
        btnorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes orderid, which is null if the order was never accepted.
                Intent i = new Intent(Main2Activity.this,myorder.class);
                i.putExtra("id",orderid);
                startActivity(i);
                finish();
            }
        });



        pbl = findViewById(R.id.pbl);

        // All three panels start hidden, and one is shown only once the outcome is known.
        errorr.setVisibility(View.GONE);
        success.setVisibility(View.GONE);
        pbl.setVisibility(View.GONE);

        SharedPreferences sh = getSharedPreferences("user",MODE_PRIVATE);
        // Null when no user id has been saved.
        userid = sh.getString("userid",null);

        // The intent carries data only when the screen is opened from the gateway's return link;
        // otherwise no verification runs and the panels stay hidden.
        Uri uri = getIntent().getData();

        if (uri != null) {
            ZarinPal purchase = ZarinPal.getPurchase(this);
            purchase.verificationPayment(uri, new OnCallbackVerificationPaymentListener() {
                @Override
                public void onCallbackResultVerificationPayment(boolean isPaymentSuccess, String refID, PaymentRequest paymentRequest) {

                    if (isPaymentSuccess) {

                        pbl.setVisibility(View.VISIBLE);

                        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                pbl.setVisibility(View.GONE);
                                // The server answers "no" to reject the order; any other body is
                                // taken as the new order id.
                                if (response.equals("no")) {
                                    errorr.setVisibility(View.VISIBLE);
                                } else {
                                    success.setVisibility(View.VISIBLE);
                                    pay.pay1.finish();
                                    orderid = response;

                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                pbl.setVisibility(View.GONE);
                                errorr.setVisibility(View.VISIBLE);
                                Toast.makeText(Main2Activity.this, error.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // Hashtable rejects null values, so userid, every pay field and
                                // refID must be set, or building the parameters throws.
                                Map<String, String> params = new Hashtable<String, String>();
                                params.put("list", pay.order);
                                // The price is sent as the decimal text of pay.fp.
                                params.put("price", String.valueOf(pay.fp));
                                params.put("rid", pay.id);
                                params.put("uid", userid);
                                params.put("address", pay.address);
                                // The refID from the verified payment is sent along with the
                                // order.
                                params.put("refid", refID);
                                return params;
                            }
                        };
                        // A new request queue is made for this one request.
                        RequestQueue queue = Volley.newRequestQueue(Main2Activity.this);
                        queue.add(stringRequest);


                    } else {
                        errorr.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
