/*
 * Reuses fragment1's list setup and loading with its own layout. Nothing loads when the view is
 * created; each press of the search button calls load with the typed text as the name query,
 * replacing the previous rows.
 */
package ir.zalneto.fooddelivery;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Search tab: lists, as the home tab does, the restaurants whose name holds the typed text.
 */
public class fragment3 extends fragment1 {
    EditText etsearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fragment3, container, false);
        setup(view);
        etsearch = view.findViewById(R.id.etsearch);
        view.findViewById(R.id.btnsearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.encode escapes the text for the query, so typing "pizza house" requests
                // "?name=pizza%20house".
                load(JSON_URL + "?name=" + Uri.encode(etsearch.getText().toString()));
            }
        });
        return view;
    }
}
