/*
 * Loads a restaurant's menu categories and turns them into tabs with matching pager pages. The id
 * comes from the fragment arguments. The Volley answer adds one ModelItem and one tab per "menu"
 * entry, then sets a Pager over the same list and links the pager and the tab layout in both
 * directions. However the request ends, the progress overlay held in show.pbl is hidden, so that
 * static field must already be set.
 */
package ir.zalneto.fooddelivery;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * The restaurant's menu: one tab per category, each page a menuitem list (Pager).
 */
public class menufragment extends Fragment {
    private static final String JSON_URL = "http://api.example/food/getmenu.php";
    private ArrayList<ModelItem> requestsItemArrayList;
    TabLayout tabLayout;
    ViewPager viewPager;
    String id;
    View view;
    JSONArray menuarray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menufragment, container, false);
        id = getArguments().getString("id");
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.pager);
        // Rebuilt in each onCreateView, so categories from an earlier view are not repeated.
        requestsItemArrayList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL + "?id=" + id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            menuarray = new JSONObject(response).getJSONArray("menu");
                            for (int i = 0; i < menuarray.length(); i++) {
                                JSONObject object = menuarray.getJSONObject(i);
                                // Only id and name are filled; the other three fields are passed
                                // empty.
                                requestsItemArrayList.add(new ModelItem(object.getString("id"), object.getString("name"), "", "", ""));
                                // Tabs are added in array order, the same order as the list, so
                                // tab i and page i show the same category.
                                tabLayout.addTab(tabLayout.newTab().setText(object.getString("name")));
                            }
                            // The count passed is the list size, so the pages match the tabs one
                            // to one.
                            viewPager.setAdapter(new Pager(getContext(), getChildFragmentManager(), requestsItemArrayList, requestsItemArrayList.size()));
                            // Swiping between pages moves the selected tab.
                            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                            // Selecting a tab moves the pager; both listeners are needed to keep
                            // the two in step.
                            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so the overlay is hidden after a parse failure too.
                        show.pbl.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Returns before touching show.pbl or the context when the fragment has
                        // been detached.
                        if (!isAdded()) return;
                        show.pbl.setVisibility(View.GONE);
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
        return view;
    }
}
