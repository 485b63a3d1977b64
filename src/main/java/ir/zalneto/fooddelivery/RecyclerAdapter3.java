/*
 * Binds a list of ModelItem records to commentitem rows that show a name, the text from getPrice,
 * a time text and a star rating; the rows are display only and no listeners are attached to them.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

public class RecyclerAdapter3 extends RecyclerView.Adapter<RecyclerAdapter3.ViewHolder> {
    private Context context;
    private ArrayList<ModelItem> requestItems;

    public RecyclerAdapter3(Context context, ArrayList<ModelItem> requestItems) {
        this.context = context;
        this.requestItems = requestItems;
    }

    @Override
    public RecyclerAdapter3.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.commentitem, parent, false);
        return new RecyclerAdapter3.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerAdapter3.ViewHolder holder, int i) {

        // The row is filled from the item at the same index in the constructor's list, and
        // getItemCount reports that list's size, so changes to the list need a matching notify
        // call.
        ModelItem modelItem = requestItems.get(i);

        holder.txname.setText(modelItem.getName());
        holder.txmtn.setText(modelItem.getPrice());
        holder.txtime.setText(modelItem.getTimes());
        // The rating is the profilepic field parsed as a float, so that field must hold a number
        // such as "3.5". Other text makes Float.valueOf throw NumberFormatException, and null
        // makes it throw NullPointerException.
        holder.rate.setRating(Float.valueOf(modelItem.getProfilepic()));

    }

    @Override
    public int getItemCount() {

        return requestItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txname;
        public TextView txmtn;
        public TextView txtime;

        public RatingBar rate;

        public ViewHolder(View itemView) {
            super(itemView);

            txname = itemView.findViewById(R.id.txname);
            txmtn = itemView.findViewById(R.id.txmtn);
            txtime = itemView.findViewById(R.id.txtime);
            rate = itemView.findViewById(R.id.rate);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
