/*
 * Lists the foods ordered on an invoice in a RecyclerView. Each row shows the item's name with
 * getTimes in parentheses, and the value from getProfilepic as a price in toman.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class FactorAdapter
        extends RecyclerView.Adapter<FactorAdapter.ViewHolder> {

    /**
     * The list is held by reference, and the rows only read it; nothing here changes it.
     */
    private ArrayList<ModelItem> requestItems;
    private Context context;

    public FactorAdapter(Context context,ArrayList<ModelItem> requestItems) {
        this.context=context;
        this.requestItems = requestItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        View listItem=layoutInflater.inflate(R.layout.factoritem, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ModelItem modelItem=requestItems.get(position);
        // For a name "Pizza" and getTimes "2", the row reads "Pizza (2)".
        holder.foodname.setText(modelItem.getName() + " (" + modelItem.getTimes() + ")");
        holder.price.setText(modelItem.getProfilepic() + " تومان");
    }

    @Override
    public int getItemCount() {
        return requestItems.size();
    }

    /**
     * Holds the two text views found once per inflated row, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView foodname;
        public TextView price;
        public ViewHolder(View itemView) {
            super(itemView);
            foodname = itemView.findViewById(R.id.foodname);
            price = itemView.findViewById(R.id.price);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
