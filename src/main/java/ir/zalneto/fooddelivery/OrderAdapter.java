/*
 * Shows orders in a RecyclerView, one orderitem row per OrderItem. Each bind fills the status,
 * order text, time and price at once. It also starts a Volley GET to rsname.php, and the
 * plain-text answer fills txrsname later. One RequestQueue is created on the first bind and reused
 * after that. The rsn, order and stringRequest fields are overwritten by each bind or response
 * rather than kept per row.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private ArrayList<OrderItem> requestItems;
    private Context context;
    /**
     * Holds the last response text received for any row, shared by all rows.
     */
    String rsn;
    /**
     * Scratch text for the order line being built by the current bind.
     */
    String order;
    private String url = "http://orders.example/food/rsname.php";
    StringRequest  stringRequest;
    RequestQueue requestQueue;
    public OrderAdapter(Context context, ArrayList<OrderItem> askModels){
        this.context = context;
        this.requestItems=askModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.orderitem,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final OrderItem requestItem = requestItems.get(position);

        // Every bind sends a GET with the item name, URL-encoded, as id. The plain-text response
        // becomes this row's txrsname and hides the progress frame, if the row still shows this item.
        stringRequest=new StringRequest(Request.Method.GET,url+"?id="+Uri.encode(requestItem.getName()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Rows are recycled while requests are in flight, so a response whose
                        // holder now shows another position is dropped and cannot overwrite a
                        // newer item's name.
                        if (holder.getAdapterPosition() != position) return;
                        holder.pbl.setVisibility(View.GONE);
                        rsn=response;
                        holder.txrsname.setText(rsn);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure only shows a toast, so the progress frame stays visible and
                        // txrsname stays empty.
                        Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
        // setTextAppearance(int) exists only from API 23, so older devices keep the layout's own
        // style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.txrsname.setTextAppearance(R.style.customfontstyle1);
            holder.txrsname.setTextSize(16);
            holder.txrsname.setTextColor(Color.BLACK);
        }
        // rsn is shared by all rows and holds whichever response arrived last, so this row stays
        // empty until its own request answers.
        holder.txrsname.setText("");
        // Status codes "0" to "5" each pick a label, a background and a text colour, and codes 4
        // and 5 share the same colours. Any other code leaves txstatus as an earlier bind set it.
        if(requestItem.getstatus().equals("0")){
            holder.txstatus.setText("در حال بررسی");
            holder.txstatus.setBackgroundColor(Color.rgb(252, 247, 141));
            holder.txstatus.setTextColor(Color.rgb(250, 185, 7));


        }
        else  if(requestItem.getstatus().equals("1")){
            holder.txstatus.setText("در حال آماده سازی");
            holder.txstatus.setBackgroundColor(Color.rgb(124, 252, 240));
            holder.txstatus.setTextColor(Color.rgb(13, 121, 161));


        }
        else  if(requestItem.getstatus().equals("2")){
            holder.txstatus.setText("ارسال شده");
            holder.txstatus.setBackgroundColor(Color.rgb(234, 197, 252));
            holder.txstatus.setTextColor(Color.rgb(166, 32, 232));

        }
        else  if(requestItem.getstatus().equals("3")){
            holder.txstatus.setText("تحویل داده شده");
            holder.txstatus.setBackgroundColor(Color.rgb(173, 255, 177));
            holder.txstatus.setTextColor(Color.rgb(28, 92, 31));

        }
        else  if(requestItem.getstatus().equals("4")){
            holder.txstatus.setText("لغو توسط مشتری");
            holder.txstatus.setBackgroundColor(Color.rgb(255, 145, 149));
            holder.txstatus.setTextColor(Color.rgb(163, 7, 12));
        }

        else  if(requestItem.getstatus().equals("5")){
            holder.txstatus.setText("لغو توسط مرکز");
            holder.txstatus.setBackgroundColor(Color.rgb(255, 145, 149));
            holder.txstatus.setTextColor(Color.rgb(163, 7, 12));
        }


        // Entries are split on "#-#-#" and each entry on "#i#", and fields 1 and 2 are kept as
        // "field1(field2) ،". For "x#i#Pizza#i#2#-#-#y#i#Soda#i#1" this builds "Pizza(2) ،Soda(1)
        // ،". An entry with fewer than three fields throws, and the text built before it is kept.
        try{
            order="";
            String[] parts1=requestItem.getorder().split("#-#-#");
            for (int ii=0;ii<parts1.length;ii++){
                String[] parts2=parts1[ii].split("#i#");
                order=order+parts2[1]+"("+parts2[2]+") ،";

            }}catch (IndexOutOfBoundsException e){e.printStackTrace();}
            // The times string is read as "A#B", with A before the hour label and B after it. A
            // string without '#' makes time[1] throw.
            String[] time=requestItem.getTimes().split("#");

        // Drops only the final separator character, so the example above ends as "Pizza(2)
        // ،Soda(1) " with its trailing space.
        if(order.length()>0) order=order.substring(0,order.length()-1);
        holder.txorder.setText(order);
        holder.txtime.setText("تاریخ ثبت سفارش: "+time[0]+" ساعت "+time[1]);
        holder.txprice.setText("مبلغ کل : "+requestItem.getPrice()+" تومان");

    }

    @Override
    public int getItemCount() {
        return requestItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txrsname;
        public TextView txstatus;
        public TextView txorder;
        public TextView txtime;
        public TextView txprice;
        /**
         * Progress frame for the name area. It is shown when the holder is created and hidden only
         * by a matching response, and no later bind shows it again.
         */
        private FrameLayout pbl;
        public ViewHolder(View itemView) {
            super(itemView);
            txrsname=itemView.findViewById(R.id.txrsname);
            txstatus=itemView.findViewById(R.id.txstatus);
            txorder=itemView.findViewById(R.id.txorder);
            txtime=itemView.findViewById(R.id.txtime);
            txprice=itemView.findViewById(R.id.txprice);
            pbl=itemView.findViewById(R.id.pbl);
            pbl.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View view) {


        }
    }
}
