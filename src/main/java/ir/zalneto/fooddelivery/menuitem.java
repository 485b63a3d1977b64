/*
 * Lists the foods of one menu category. The category id comes from the int "id" argument.
 * onCreateView shows the progress overlay, sets up a vertical list and requests the foods, and the
 * Volley answer turns each "food" entry into a ModelItem for a RecyclerAdapter. That adapter is
 * also handed the hosting activity's txcart view, so this fragment must be hosted by show.
 */
package ir.zalneto.fooddelivery;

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
 * The foods of one menu category; + and - keep the cart and show's cart count (RecyclerAdapter).
 */
public class menuitem extends Fragment {
    private static final String JSON_URL = "http://api.example/food/getfood.php";
    private FrameLayout pbl;
    private RecyclerView recyclerView;
    private ArrayList<ModelItem> requestsItemArrayList;
    /**
     * An int, unlike the string ids elsewhere; getInt answers 0 when the argument is missing,
     * which gives a request for id 0.
     */
    int id;
    View view;
    JSONArray foodarray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menuitem, container, false);
        id = getArguments().getInt("id");
        recyclerView = view.findViewById(R.id.rv1);
        pbl = view.findViewById(R.id.pbl);
        pbl.setVisibility(View.VISIBLE);
        requestsItemArrayList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL + "?id=" + id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden before parsing, so it disappears even if the body is not valid
                        // JSON.
                        pbl.setVisibility(View.INVISIBLE);
                        try {
                            foodarray = new JSONObject(response).getJSONArray("food");
                            for (int i = 0; i < foodarray.length(); i++) {
                                JSONObject object = foodarray.getJSONObject(i);
                                // Server keys map onto ModelItem as des to times and image to
                                // profilepic, while id, name and price keep their names.
                                requestsItemArrayList.add(new ModelItem(object.getString("id"), object.getString("name"), object.getString("des"),
                                        object.getString("price"), object.getString("image")));
                            }
                            // The cast throws ClassCastException under any activity other than
                            // show; its txcart view is passed on to the adapter.
                            recyclerView.setAdapter(new RecyclerAdapter(getContext(), requestsItemArrayList, ((show) getActivity()).txcart));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stops if the fragment was detached before the answer came, when
                        // getContext() is null.
                        if (!isAdded()) return;
                        pbl.setVisibility(View.INVISIBLE);
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Queued last, once the list has its layout manager.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
        return view;
    }
}
