/*
 * Shows saved addresses in a RecyclerView and labels each row by the value from getProfilepic. "0"
 * shows the free-delivery text. "no" hides the fee line and makes the row a deletable address. Any
 * other value is shown as a fee in toman. A delete sends a GET to the server, and only when the
 * reply contains "delet" is the item removed from the shared list and the adapter notified.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class AddressAdapter
        extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    /**
     * This is the caller's own list, held by reference, so a confirmed delete removes the item for
     * the list's owner too.
     */
    private ArrayList<ModelItem> requestItems;
    private Context context;
    private String url="http://fooddelivery.example/food/deletaddress.php";
    /**
     * Created on the first delete tap and reused for every later one.
     */
    private RequestQueue queue;

    public AddressAdapter(Context context,ArrayList<ModelItem> requestItems) {
        this.context=context;
        this.requestItems = requestItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        View listItem=layoutInflater.inflate(R.layout.address_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ModelItem modelItem=requestItems.get(position);
        holder.txaddress.setText(modelItem.getName());
        // A recycled row may come from another kind of address: show the fee and drop its delete.
        holder.txkerayeh.setVisibility(View.VISIBLE);
        holder.delet.setText("");
        holder.delet.setOnClickListener(null);
        // The fee value is compared as a string, so "0" and "no" must match exactly; every other
        // value falls through to the fee branch.
        if (modelItem.getProfilepic().equals("0")) {
            holder.txkerayeh.setText("هزینه پیک : رایگان");
        }else if(modelItem.getProfilepic().equals("no")){
            holder.txkerayeh.setText("");
            holder.txkerayeh.setVisibility(View.GONE);
            holder.delet.setText("حذف آدرس");
            holder.delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is appended to the query string as it is, and Volley delivers the
                    // reply on the main thread, where the adapter may be changed.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url+"?id="+modelItem.getId(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.contains("delet")){
                                // The position is read again when the reply arrives, because rows
                                // may have moved or been unbound while the request ran;
                                // NO_POSITION means the row is gone and nothing is removed.
                                int position = holder.getAdapterPosition(); // gets item position
                                if (position == RecyclerView.NO_POSITION) return;
                                requestItems.remove(position);
                                notifyItemRemoved(position);
                                // Rebinds the rows from the removed index onward, so the views
                                // below it show their new positions.
                                notifyItemRangeChanged(position, requestItems.size());
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // On failure the list is left unchanged and only the error message is
                            // shown.
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });
                    if (queue == null) queue = Volley.newRequestQueue(context);
                    queue.add(stringRequest);
                }
            });
        }else{
            holder.txkerayeh.setText("هزینه پیک : " + modelItem.getProfilepic() + " تومان");
        }


    }

    @Override
    public int getItemCount() {
        return requestItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView txaddress;
        public TextView txkerayeh;
        public TextView delet;
        public ViewHolder(View itemView) {
            super(itemView);
            txaddress = itemView.findViewById(R.id.txaddress);
            txkerayeh = itemView.findViewById(R.id.kerayeh);
            delet = itemView.findViewById(R.id.delet);

        }

        @Override
        public void onClick(View v) {

        }
    }

}
