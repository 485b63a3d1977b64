/*
 * Signs a user in by phone number. A button press shows a progress dialog and sends the typed
 * number to the server. The literal answer "notfound" shows a message asking the user to register
 * first. Any other answer is saved as the user id in the "user" preferences; MainActivity then
 * opens, and both this activity and the one held in startset.startset are finished. Other screens
 * read that saved id to build their requests.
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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class login extends AppCompatActivity {
    private String url = "http://fooddelivery.example/food/login.php";
    EditText ettel;
    Button btncon;
    ProgressDialog pd;

    /**
     * Calligraphy wraps the base context so its font handling applies to every view this activity
     * inflates; this has to happen here, before setContentView.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        pd = new ProgressDialog(this);
        // Touches outside the dialog do not close it, so the button cannot be pressed again while
        // a request is pending.
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("لطفا منتظر بمانید!");
        ettel = findViewById(R.id.ettel);
        btncon = findViewById(R.id.btncon);
        btncon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pd.show();
                // The number is appended exactly as typed, without encoding.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url + "?tel=" + ettel.getText().toString(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                pd.hide();
                                // Only this exact body counts as unknown; anything else, including
                                // whitespace around an id, is stored verbatim as the id.
                                if (response.equals("notfound")) {
                                    Toast.makeText(login.this, "این شماره در سیستم ثبت نشده است لطفا ابتدا ثبت نام نمایید!", Toast.LENGTH_LONG).show();
                                } else {
                                    // The server answers with the user id
                                    SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                                    editor.putString("userid", response);
                                    // apply updates the preferences in memory at once and writes
                                    // them to disk in the background, so MainActivity can read the
                                    // id immediately.
                                    editor.apply();
                                    startActivity(new Intent(login.this, MainActivity.class));
                                    // Finishes the activity stored in startset.startset as well as
                                    // this one.
                                    startset.startset.finish();
                                    finish();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // The dialog is hidden on failure too, so the user can try again.
                                pd.hide();
                                Toast.makeText(login.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                // A new queue is created for each press.
                Volley.newRequestQueue(login.this).add(stringRequest);
            }
        });
    }
}
