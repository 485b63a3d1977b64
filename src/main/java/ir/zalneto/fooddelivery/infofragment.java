/*
 * Shows a restaurant's address and working hours for the id passed in the fragment arguments.
 * onCreateView shows the progress overlay, requests the info for that id and returns at once. The
 * Volley answer hides the overlay and writes the "info" entries into the two labels with fixed
 * prefixes, while a network error hides it and shows a toast instead.
 */
package ir.zalneto.fooddelivery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * The restaurant's address and working hours.
 */
public class infofragment extends Fragment {
    private static final String JSON_URL = "http://api.example/food/getresturantinfo.php";
    private FrameLayout pbl;
    TextView txaddress, txtime;
    String id;
    View view;
    JSONArray infoarray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_infofragment, container, false);
        // Requires arguments set by whoever creates the fragment. With none, getArguments() is
        // null and this line throws; with no "id" key, the string concatenation below sends
        // "?id=null".
        id = getArguments().getString("id");
        txaddress = view.findViewById(R.id.txaddress);
        txtime = view.findViewById(R.id.txtime);
        pbl = view.findViewById(R.id.pbl);
        pbl.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL + "?id=" + id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden before parsing, so it goes away even when the body is not valid
                        // JSON.
                        pbl.setVisibility(View.INVISIBLE);
                        try {
                            infoarray = new JSONObject(response).getJSONArray("info");
                            // Each entry overwrites both labels, so only the last one stays
                            // visible; an empty array leaves the layout's text.
                            for (int i = 0; i < infoarray.length(); i++) {
                                JSONObject object = infoarray.getJSONObject(i);
                                txaddress.setText("آدرس: " + object.getString("address"));
                                txtime.setText("ساعات کاری: " + object.getString("times"));
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed and leaves the labels as they were.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley can answer after detachment, when getContext() is null.
                        if (!isAdded()) return;
                        pbl.setVisibility(View.INVISIBLE);
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
        return view;
    }
}
