/*
 * Array adapter that shows two parallel string arrays, one pair per row, in the listitem layout.
 */
package ir.zalneto.fooddelivery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomList extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] name;
    private final String[] gen;
    public CustomList(Activity context, String[] name, String[] gen) {
        // The row count comes from name, so gen must have at least as many entries, or getView
        // reads past its end.
        super(context, R.layout.custom_list, name);
        this.context = context;
        this.name = name;
        this.gen = gen;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, and the recycled view argument is not reused.
        View rowView = inflater.inflate(R.layout.listitem, null, true);
        TextView txtname = rowView.findViewById(R.id.name);
        TextView txtgen = rowView.findViewById(R.id.gen);

        txtname.setText(name[position]);
        txtgen.setText(gen[position]);
        return rowView;

    }
}
