/*
 * Tops up the user's account balance through the ZarinPal payment library and a server call. The
 * activity has two entry paths. On a normal launch, the pay button builds a payment request from
 * the entered amount and starts the gateway intent that the library returns. On a launch whose
 * intent carries a data Uri, that Uri is handed to the library's verification. After a verified
 * payment, the amount is posted with the user id to the server. Any reply other than "no" is
 * written as the new balance into fragment4's static balance text.
 */
package ir.zalneto.fooddelivery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.zarinpal.ewallets.purchase.OnCallbackRequestPaymentListener;
import com.zarinpal.ewallets.purchase.OnCallbackVerificationPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import java.util.Hashtable;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class addcharge extends AppCompatActivity {
    private static final String url = "http://food.example/food/charge.php";
    Button btnpay;
    EditText etprice;
    ProgressDialog pd;
    FrameLayout pbl;
    String userid;
    /**
     * Amount of the verified payment; it is kept in fields so getParams can read it as text when
     * Volley builds the POST body.
     */
    long price;
    String amount;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcharge);

        etprice = findViewById(R.id.etprice);
        btnpay = findViewById(R.id.btnpay);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("لطفا منتظر بمانید!");
        pbl = findViewById(R.id.pbl);
        SharedPreferences sh = getSharedPreferences("user", MODE_PRIVATE);
        userid = sh.getString("userid",null);

        Intent mIntent = getIntent();
        Uri mLink = mIntent.getData();
        // Only a launch carrying a data Uri runs verification; a plain launch goes straight on to
        // setting up the pay button.
        if (mLink != null) {
            ZarinPal purchase = ZarinPal.getPurchase(this);
            purchase.verificationPayment(getIntent().getData(), new OnCallbackVerificationPaymentListener() {
                @Override
                public void onCallbackResultVerificationPayment(boolean isPaymentSuccess, String refID, PaymentRequest paymentRequest) {

                    if (isPaymentSuccess){

                        // The loading frame stays up while the server records the charge.
                        pbl.setVisibility(View.VISIBLE);

                        // The credited amount is taken from the verified payment request, not from
                        // the text field.
                        price =paymentRequest.getAmount();
                        amount = String.valueOf(price);
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        pbl.setVisibility(View.GONE);

                                        if (response.equals("no")) {

                                            Toast.makeText(addcharge.this, "شارژانجام نشد!", Toast.LENGTH_LONG).show();


                                        }else {
                                            Toast.makeText(addcharge.this, "شارژ حساب با موفقیت انجام شد!", Toast.LENGTH_LONG).show();

                                            // A successful reply body is taken as the updated
                                            // balance and shown as is. fragment4.txbalance must
                                            // already be set, or this throws NullPointerException.
                                            fragment4.txbalance.setText(response + " تومان ");
                                        }

                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {


                                        Toast.makeText(addcharge.this,
                                                error.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // amount is always set before this request is queued; userid must
                                // be non-null because Hashtable rejects null values.
                                Map<String, String> params = new Hashtable<String, String>();
                                params.put("price", amount);
                                params.put("id", userid);





                                return params;
                            }
                        };

                        RequestQueue requestQueue = Volley.newRequestQueue(addcharge.this);
                        requestQueue.add(stringRequest);


                    }else{

                        Toast.makeText(addcharge.this, "متاسفانه پرداخت انجام نشد!", Toast.LENGTH_LONG).show();


                    }


                }
            });
        }


        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At least three characters are required, so "99" is rejected and "100" passes.
                // The text must also be an integer, or Integer.valueOf throws
                // NumberFormatException.
                if (etprice.getText().length() > 2){
                pd.show();
                PaymentRequest payment = ZarinPal.getPaymentRequest();
                payment.setMerchantID("YOUR_MERCHANT_ID");
                payment.setAmount(Integer.valueOf(etprice.getText().toString()));
                payment.setDescription("شارژحساب کاربر:"+userid);
                // The callback URL is the address the gateway returns to once payment ends.
                payment.setCallbackURL("app1://app1");
                payment.setEmail("charge@shop.example");

                ZarinPal purchase = ZarinPal.getPurchase(getApplicationContext());
                purchase.startPayment(payment, new OnCallbackRequestPaymentListener() {
                    @Override
                    public void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent) {

                        // The library supplies the intent for the gateway page, and it is started
                        // as is without checking status or authority.
                        startActivity(intent);

                        // The progress dialog is hidden once the gateway intent has been started.
                        pd.hide();
                    }
                });

                }else {
                    etprice.setError("مبلغ شارژ باید حداقل 100 تومان باشد!");
                }




            }
        });

    }
}
