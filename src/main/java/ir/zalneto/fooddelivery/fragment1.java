/*
 * Downloads the restaurant list and the banner images from the server and shows them. onCreateView
 * calls setup, which binds the views and the row tap, and then load. The Volley answer refills the
 * shared requestsItemArrayList, sets a fresh adapter and, when the layout has a slider, builds its
 * pages from the "slider" array. Because the tap handler indexes the same list that load fills, a
 * position always refers to the list as last loaded. setup and load are package-visible, so a
 * subclass can inflate its own layout and decide when to load.
 */
package ir.zalneto.fooddelivery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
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
 * Home tab: the banner slider (ImageSlider pages) over the restaurant list. A tap opens show.
 * fragment3 lists the restaurants that a search finds the same way.
 */
public class fragment1 extends Fragment {
    /**
     * Package-visible and static so a subclass can build its own query URLs from it.
     */
    static final String JSON_URL = "http://api.example/food/getresturant.php";
    FrameLayout pbl;
    private RecyclerView recyclerView;
    private ViewPager slider;
    /**
     * Shared by the adapter and the tap handler; load clears and refills this one list in place
     * rather than replacing it.
     */
    private ArrayList<Rsitem> requestsItemArrayList = new ArrayList<>();
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fragment1, container, false);
        setup(view);
        load(JSON_URL);
        return view;
    }

    /**
     * Must run before load, since load uses the pbl and recyclerView that are looked up here.
     */
    void setup(View view) {
        recyclerView = view.findViewById(R.id.rv1);
        slider = view.findViewById(R.id.slider);
        pbl = view.findViewById(R.id.pbl);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), show.class);
                // The position indexes requestsItemArrayList directly, so it must match the order
                // the adapter was given.
                intent.putExtra("id", requestsItemArrayList.get(position).getId());
                intent.putExtra("bfc", "0");
                startActivity(intent);
            }
        }));
    }

    void load(String url) {
        // The progress overlay stays visible until one of the two callbacks hides it.
        pbl.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pbl.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray rsarray = jsonObject.getJSONArray("resturant");
                            // Cleared before refilling so a second load, such as a new search,
                            // replaces the rows instead of appending to them.
                            requestsItemArrayList.clear();
                            for (int i = 0; i < rsarray.length(); i++) {
                                JSONObject object = rsarray.getJSONObject(i);
                                // The server's "kerayeh" value is stored as the item's price.
                                requestsItemArrayList.add(new Rsitem(object.getString("id"), object.getString("name"), object.getString("times"),
                                        object.getString("address"), object.getString("kerayeh"), object.getString("icon"), object.getString("online")));
                            }
                            // A new adapter is set on every successful parse, so a later load
                            // shows its rows without any notify call.
                            recyclerView.setAdapter(new RecyclerAdapter1(getContext(), requestsItemArrayList));
                            // findViewById leaves slider null when the inflated layout has no
                            // R.id.slider; the banner part of the answer is then not read at all.
                            if (slider != null) {
                                showSlider(jsonObject.getJSONArray("slider"));
                            }
                        } catch (JSONException e) {
                            // A missing key or a malformed body is only printed. If it happens
                            // before the adapter line, the old adapter stays; if only "slider" is
                            // missing, the list still shows, without banners.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley may answer after the fragment has left its activity, when
                        // getContext() is null, so nothing is touched in that case.
                        if (!isAdded()) return;
                        pbl.setVisibility(View.INVISIBLE);
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * FragmentStatePagerAdapter asks for pages on demand: for position 2 it builds an ImageSlider
     * whose "data" argument is images.optString(2), and getCount keeps the page count equal to the
     * array length.
     */
    private void showSlider(final JSONArray images) {
        // The child fragment manager is used because the pages live inside this fragment.
        slider.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                ImageSlider page = new ImageSlider();
                Bundle bundle = new Bundle();
                bundle.putString("data", images.optString(position));
                page.setArguments(bundle);
                return page;
            }

            @Override
            public int getCount() {
                return images.length();
            }
        });
    }
}
