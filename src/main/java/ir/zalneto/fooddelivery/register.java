/*
 * Collects a name and a phone number, checks them locally, then asks the registration endpoint
 * whether the number is already registered. A four-digit code is generated here and sent along
 * with the number. Unless the server answers "found", the code, name and phone are passed to
 * regverify. A single request queue is created on the first valid submit and reused after that.
 */
package ir.zalneto.fooddelivery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.security.SecureRandom;
import java.util.Random;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class register extends AppCompatActivity {
  private String url ="http://fooddelivery.example/food/reg.php";
    StringRequest stringRequest;
    Button btncon;
    EditText etname, ettel;
    /**
     * Static reference to the current instance, set in onCreate.
     */
    public static Activity register;
    /**
     * Last generated code. The response listener reads it later, so a second valid click before
     * the first response arrives replaces the code that gets passed on.
     */
    int code;
    /**
     * flag and flag2 record whether the name and the phone passed. Both checks always run, so both
     * error messages can appear at once.
     */
    int flag=0;
    int flag2=0;
    ProgressDialog pd;
    RequestQueue queue;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        register = this;
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("لطفا منتظر بمانید!");
        ettel = findViewById(R.id.ettel);
        etname = findViewById(R.id.etname);
        btncon = findViewById(R.id.btncon);
        btncon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etname.getText().toString().length() < 3) {
                    etname.setError("نام حداقل باید دارای سه کاراکتر باشد!");
                    flag=0;
                }else{
                    flag=1;
                }
                // Only the length is checked: exactly 11 characters, for example a number written
                // with its leading zero.
                if (ettel.getText().toString().length() == 11) {
                    flag2=1;
                } else {
                    flag2=0;
                    ettel.setError("شماره تلفن را بصورت صحیح و با صفر در ابتدا وارد نمایید");
                }
                if(flag2==1 && flag==1) {
                    pd.show();
                    // four-digit verification code
                    Random ran = new SecureRandom();
                    // nextInt(9000) returns 0 to 8999, so code falls between 1000 and 9999 and
                    // always has four digits.
                    code = ran.nextInt(9000) + 1000;
                    stringRequest = new StringRequest(Request.Method.GET, url + "?tel=" + ettel.getText().toString() + "&code=" + code,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    pd.hide();
                                    // Any reply other than exactly "found", including an empty
                                    // one, counts as new and moves on to verification.
                                    if (response.equals("found")) {
                                        Toast.makeText(register.this, "این شماره قبلا در سیستم ثبت شده است لطفا به قسمت ورود مراجعه فرمایید!", Toast.LENGTH_LONG).show();
                                    } else {
                                        Intent intent1 = new Intent(register.this, regverify.class);
                                        intent1.putExtra("code", String.valueOf(code));
                                        intent1.putExtra("name", etname.getText().toString());
                                        intent1.putExtra("tel", ettel.getText().toString());
                                        startActivity(intent1);
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    pd.hide();
                                    Toast.makeText(register.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                    // The queue is created on the first valid submit and kept for later clicks.
                    if (queue == null) queue = Volley.newRequestQueue(register.this);
                    queue.add(stringRequest);
                }
            }
        });
    }
}
