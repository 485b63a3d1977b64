/*
 * Confirms a sign-up. It checks the code the user types against the code handed in by the
 * launching screen, then registers the user with the backend. onCreate reads code, name and tel
 * from the intent extras and wires two click listeners. One listener closes the screen; the other
 * compares the codes and, on a match, posts tel and name with Volley. A "notadded" reply ends the
 * screen with a toast, and any other reply is stored as the user id in the "user" preferences,
 * after which MainActivity opens and the static startset and register activities are finished
 * along with this one.
 */
package ir.zalneto.fooddelivery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Hashtable;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class regverify extends AppCompatActivity {

    EditText etcode;
    Button btncon;
    TextView txedit;
    StringRequest stringRequest;
    private String url = "http://backend.example/food/regsubmit.php";
    ProgressDialog pd;
    public static final String MyPref = "user";
    public static final String UserId = "userid";
    SharedPreferences shPref;

    String code, tel, name;



    /**
     * Wraps the base context with Calligraphy so views inflated by this activity get its font
     * handling; it has to happen here, before onCreate inflates the layout.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regverify);

        // getExtras returns null when nothing was passed, so the launching screen must always
        // supply code, name and tel.
        Bundle b = getIntent().getExtras();
        code = b.getString("code");
        name = b.getString("name");
        tel = b.getString("tel");

        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("لطفا منتظر بمانید!");

        shPref = getSharedPreferences(
                MyPref, MODE_PRIVATE);

        etcode = findViewById(R.id.etcode);
        btncon = findViewById(R.id.btncon);
        txedit = findViewById(R.id.txedit);
        // Closes only this screen, returning to whichever activity launched it.
        txedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btncon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ucode = etcode.getText().toString();

                // Exact, case-sensitive match against the code from the extras; spaces typed
                // around the code make it fail, and then no request is sent.
                if (ucode.equals(code)){
                    pd.show();
                    stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Hides the dialog so the same ProgressDialog can be shown again on a
                            // later press.
                            pd.hide();

                            if (response.equals("notadded")) {
                                Toast.makeText(regverify.this, "عضویت با خطا روبرو شد!", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                // The server answers with the new user id
                                SharedPreferences.Editor editor = shPref.edit();
                                editor.putString(UserId, response);
                                editor.apply();
                                // apply updates the in-memory preferences at once and writes to
                                // disk later, so this check already sees the id just stored.
                                if (shPref.contains(UserId)){
                                    Intent in=new Intent(regverify.this,MainActivity.class);
                                    Toast.makeText(regverify.this, "عضویت با موفقیت انجام شد.خوش آمدید!", Toast.LENGTH_LONG).show();
                                    startActivity(in);
                                    // Finishes the earlier sign-up screens through their static
                                    // references so back from MainActivity does not return to
                                    // them; startset sets its reference in its own onCreate.
                                    startset.startset.finish();
                                    register.register.finish();
                                    finish();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or server error the screen stays open, so the user can
                            // press the button again.
                            pd.hide();
                            Toast.makeText(regverify.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Hashtable rejects null values, so a missing tel or name extra makes
                            // put throw instead of sending an empty field.
                            Map<String, String> params = new Hashtable<String, String>();

                            params.put("tel", tel);
                            params.put("name", name);

                            return params;
                        }
                    };
                    // Each confirm press builds a new queue for its single request.
                    RequestQueue requestQueue = Volley.newRequestQueue(regverify.this);
                    requestQueue.add(stringRequest);
                }
                else{
                    Toast.makeText(regverify.this, "کد تایید وارد شده صحیح نمیباشد!", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
