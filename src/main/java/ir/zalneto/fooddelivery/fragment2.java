/*
 * Fetches the signed-in user's orders and lists them, opening myorder with the order id when a row
 * is tapped. onCreateView does everything: it reads the user id saved in the "user" preferences,
 * builds the Volley request, sets the layout manager and tap handler, and returns the view while
 * the request runs. The answer's "order" array becomes OrderItem rows handed to a new
 * OrderAdapter. The tap handler and the adapter share requestsItemArrayList, so positions line up
 * with the loaded orders.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders tab: the user's orders. A tap opens myorder.
 */
public class fragment2 extends Fragment {
    private static final String JSON_URL = "http://api.example/food/getorder.php";
    private FrameLayout pbl;
    private RecyclerView recyclerView;
    /**
     * Created anew in each onCreateView, so rows from an earlier view are never carried over;
     * within one request the loop only appends.
     */
    private ArrayList<OrderItem> requestsItemArrayList;
    JSONArray orderarray;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fragment2, container, false);
        recyclerView = view.findViewById(R.id.rv1);
        pbl = view.findViewById(R.id.pbl);
        pbl.setVisibility(View.VISIBLE);
        requestsItemArrayList = new ArrayList<>();
        // Falls back to an empty id when nobody has signed in, giving a request that ends in
        // "?id=".
        String userid = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("userid", "");
        // The id is appended without encoding, exactly as it was saved at sign-in.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL + "?id=" + userid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pbl.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            orderarray = jsonObject.getJSONArray("order");
                            for (int i = 0; i < orderarray.length(); i++) {
                                JSONObject object = orderarray.getJSONObject(i);
                                // Server keys map onto OrderItem as rid to name, list to order and
                                // time to times.
                                requestsItemArrayList.add(new OrderItem(object.getString("id"), object.getString("rid"), object.getString("status"),
                                        object.getString("list"), object.getString("time"), object.getString("price")));
                            }
                            // The adapter is set only after the whole array has parsed; a
                            // JSONException part-way through leaves no rows on screen.
                            recyclerView.setAdapter(new OrderAdapter(getContext(), requestsItemArrayList));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Skips the UI work when Volley answers after the fragment was detached
                        // and getContext() is null.
                        if (!isAdded()) return;
                        pbl.setVisibility(View.INVISIBLE);
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A tap before the answer arrives has no rows to hit, since the adapter is not yet set.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), myorder.class);
                intent.putExtra("id", requestsItemArrayList.get(position).getId());
                startActivity(intent);
            }
        }));
        // The request is queued last, once the views are ready for its answer.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
        return view;
    }
}
