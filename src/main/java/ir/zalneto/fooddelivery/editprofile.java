/*
 * Lets the signed-in user change their name and phone number. On start it fetches the stored
 * values for the user id from the "user" preferences and fills the two fields. The edit button
 * checks both fields, then posts name, tel and id. On success it reads the new values from the
 * reply, pushes them into fragment4's txname and txtel labels and restarts this activity, which
 * fetches again. One request queue serves both the load and the edit.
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
import android.widget.FrameLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class editprofile extends AppCompatActivity {
    Button btnedit;
    EditText ettel, etname;
    /**
     * POST endpoint for edits; a reply of exactly "notedit" means failure, and success replies
     * carry the saved name and phone separated by "#-#".
     */
    private static final String url = "http://api.example/food/editprofile.php";
    /**
     * GET endpoint, called with the user id; the reply must be a JSON object holding a "userinfo"
     * array.
     */
    private static final String JSON_URL = "http://api.example/food/getuserinfo.php";
    /**
     * flag and flag2 hold the name and phone check results within one click; both must be 1 to
     * send.
     */
    int flag, flag2;
    JSONArray userinfo;
    FrameLayout pbl;
    ProgressDialog pd;
    String userid;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        pbl = findViewById(R.id.pbl);
        pbl.setVisibility(View.VISIBLE);
        pd = new ProgressDialog(editprofile.this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("لطفا منتظر بمانید!");
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // The user id is used both in the GET query and in the POST body.
        userid = sharedPreferences.getString("userid", null);
        ettel = findViewById(R.id.ettel);
        etname = findViewById(R.id.etname);
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL + "?id=" + userid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden before parsing, so a malformed reply still leaves
                        // the loading state.
                        pbl.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            userinfo = jsonObject.getJSONArray("userinfo");
                            // Each entry overwrites the same two fields, so if several come back
                            // the last one wins.
                            for (int i = 0; i < userinfo.length(); i++) {
                                JSONObject object = userinfo.getJSONObject(i);
                                etname.setText(object.getString("name"));
                                ettel.setText(object.getString("tel"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(editprofile.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pbl.setVisibility(View.INVISIBLE);
                        Toast.makeText(editprofile.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        // The same queue is later captured by the edit button's request.
        RequestQueue requestQueue2 = Volley.newRequestQueue(editprofile.this);
        requestQueue2.add(stringRequest);
        btnedit = findViewById(R.id.btnedit);
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names shorter than three characters are rejected.
                if (etname.getText().toString().length() < 3) {
                    etname.setError("نام حداقل باید دارای سه کاراکتر باشد!");
                    flag = 0;
                } else {
                    flag = 1;
                }
                // The phone must be exactly 11 characters; a 10-digit number without the leading
                // zero fails. Both checks run before deciding, so both fields can show errors at
                // once.
                if (ettel.getText().toString().length() == 11) {
                    flag2 = 1;
                } else {
                    flag2 = 0;
                    ettel.setError("شماره تلفن را بصورت صحیح و با صفر در ابتدا وارد نمایید");
                }
                if (flag2 == 1 && flag == 1) {
                    pd.show();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    pd.dismiss();
                                    if (response.equals("notedit")) {
                                        Toast.makeText(editprofile.this, "خطا در ویرایش مشخصات", Toast.LENGTH_LONG).show();
                                    } else {
                                        // A success reply splits into name then phone, e.g.
                                        // "X#-#09123456789" gives "X" and "09123456789".
                                        String[] ss = response.split("#-#");
                                        Toast.makeText(editprofile.this, "مشخصات با موفقیت ویرایش گردید!", Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(editprofile.this, editprofile.class);
                                        // The new values are written straight into fragment4's
                                        // static txname and txtel views, so that screen shows them
                                        // without fetching again.
                                        fragment4.txname.setText(ss[0]);
                                        fragment4.txtel.setText(ss[1]);
                                        // Restarting itself reloads the fields from the server;
                                        // finish drops the old instance.
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.hide();
                            Toast.makeText(editprofile.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Form body: the edited name and phone plus the user id as "id".
                            Map<String, String> param = new Hashtable<String, String>();
                            param.put("name", etname.getText().toString());
                            param.put("tel", ettel.getText().toString());
                            param.put("id", userid);
                            return param;
                        }
                    };
                    requestQueue2.add(stringRequest);
                }
            }
        });
    }
}
