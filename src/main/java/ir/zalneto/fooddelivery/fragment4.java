/*
 * Shows the signed-in user's details and wires three buttons to other screens. onCreateView binds
 * the three text views to static fields, requests the user info for the id saved in the "user"
 * preferences, and attaches the buttons through open; the Volley answer then fills the views.
 * Because the fields are static, other classes can set their text directly without holding a
 * reference to the fragment.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account tab: the user's name, phone and balance (editprofile and addcharge update them), and
 * the ways to editprofile, addcharge and add_address.
 */
public class fragment4 extends Fragment {
    private static final String JSON_URL = "http://api.example/food/getuserinfo.php";
    /**
     * Static, so they hold the views of the most recently created fragment4.
     */
    public static TextView txname, txtel, txbalance;
    JSONArray userinfo;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fragment4, container, false);
        txname = view.findViewById(R.id.txname);
        txtel = view.findViewById(R.id.txtel);
        txbalance = view.findViewById(R.id.txbalance);
        // An empty id is used when no user is saved.
        String userid = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("userid", "");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL + "?id=" + userid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            userinfo = new JSONObject(response).getJSONArray("userinfo");
                            // Every entry writes the same three views, so with two entries the
                            // second one wins; with none, the views keep the layout's text.
                            for (int i = 0; i < userinfo.length(); i++) {
                                JSONObject object = userinfo.getJSONObject(i);
                                txname.setText(object.getString("name"));
                                txtel.setText(object.getString("tel"));
                                // The balance is shown as the server gave it, with a currency word
                                // appended after a space.
                                txbalance.setText(object.getString("balance") + " تومان ");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // There is no progress overlay here, so a failure only shows a toast, and
                        // only while the fragment is attached.
                        if (!isAdded()) return;
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
        open(R.id.btnedit, editprofile.class);
        open(R.id.btncharge, addcharge.class);
        open(R.id.btnaddress, add_address.class);
        return view;
    }

    /**
     * Must run after view is assigned, since it looks the button up in it; each click starts the
     * given activity class with an explicit intent and no extras.
     */
    private void open(int button, final Class<?> screen) {
        view.findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }
}
