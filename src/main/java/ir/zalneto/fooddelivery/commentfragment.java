/*
 * Fragment that fetches the comments for the id in its arguments and lists them with
 * RecyclerAdapter3. The request is queued in onCreateView, and its callbacks check isAdded before
 * touching the views or context. The queue is kept in a field so that onDestroyView can stop it
 * when the view is torn down.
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
import android.widget.TextView;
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

public class commentfragment extends Fragment {
    /**
     * GET endpoint, called with the fragment's id; the reply must be a JSON object holding a
     * "comment" array.
     */
    private static final String JSON_URL = "http://api.example/food/getcomment.php";
    int bfc;
    private FrameLayout pbl;
    private RecyclerAdapter3 recyclerAdapter;
    private ArrayList<ModelItem> requestsItemArrayList;
    TextView txcart;
    String id;
    View view;
    private String cityid;
    private RecyclerView recyclerView;
    JSONArray foodarray;
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_commentfragment, container, false);
        Bundle args = getArguments();
        // Expects whoever created the fragment to have set arguments containing "id".
        id = args.getString("id");
        recyclerView = view.findViewById(R.id.rv1);
        pbl = view.findViewById(R.id.pbl);
        pbl.setVisibility(View.VISIBLE);
        requestsItemArrayList = new ArrayList<>();
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL + "?id=" + id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A response can arrive after the fragment is detached; without this guard
                        // getContext would be null for the adapter and the toast.
                        if (!isAdded()) return;
                        pbl.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            foodarray = jsonObject.getJSONArray("comment");
                            for (int i = 0; i < foodarray.length(); i++) {
                                JSONObject object = foodarray.getJSONObject(i);
                                // id, name, time, mtn and rate fill the five ModelItem values in
                                // that order.
                                requestsItemArrayList.add(new ModelItem(object.getString("id"), object.getString("name"), object.getString("time"),  object.getString("mtn"), object.getString("rate")));
                            }
                            // The adapter is built only after every entry parses, so a parse error
                            // leaves the list empty.
                            recyclerAdapter = new RecyclerAdapter3(getContext(), requestsItemArrayList);
                            recyclerView.setAdapter(recyclerAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same detach guard as the success path.
                        if (!isAdded()) return;
                        pbl.setVisibility(View.INVISIBLE);
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // The layout manager is set before the request goes out, so it is ready when the adapter
        // arrives.
        recyclerView.setLayoutManager(linearLayoutManager);
        // Kept in a field so onDestroyView can reach it.
        requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue halts dispatch of pending requests once the view is gone; the isAdded
        // checks cover responses already on their way.
        requestQueue.stop();
    }


}
