/*
 * Lists foods from ModelItem entries and lets the user change how many of each are in the local
 * cart through DatabaseHelper. Each bind reads the food's cart row to show its count and tint. The
 * add and remove buttons change the shown count, write it with updateNum, insertToTable or
 * deleteTitle, and move the shared total in txcart. Each new count is derived from the txnum text,
 * so that text must always hold an integer.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private ArrayList<ModelItem> requestItems;

    private Context context;
    /**
     * Cart total view owned by the caller. Every bind of an in-cart row and every add or remove
     * click writes sum into it.
     */
    TextView txcart;
    public RecyclerAdapter(Context context, ArrayList<ModelItem> askModels,TextView txt){
        this.context = context;
        this.requestItems=askModels;
         this.txcart=txt;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fooditem,parent,false);
        return new ViewHolder(view);
    }
    /**
     * sum is static, so every adapter instance shares it and it outlives this adapter. A bind of a
     * row in the cart sets it to the cart's total quantity; add and remove move it by one.
     */
    public static int sum;
    int cartsum=0;
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

       final ModelItem modelItem = requestItems.get(position);
        DatabaseHelper helper=new DatabaseHelper(context);
        // getcart is queried with the parsed food id. A non-empty result marks the food as in the
        // cart, and its first entry's Num is shown.
        DatabaseHelper.TableData[] tb=helper.getcart(Integer.valueOf(modelItem.getId()));

        if(tb.length>0){
            holder.txnum.setText(tb[0].Num);
            holder.fooditembg.setBackgroundColor(Color.rgb(250,234,232));
            // A row already in the cart sets sum to the cart's total, so a rebind counts nothing twice.
            sum=0;
            // For example, rows with Num 2 and 3 give sum 5, whatever sum held before.
            for(DatabaseHelper.TableData row:new DatabaseHelper(context).getAllTable()) sum+=Integer.valueOf(row.Num);
            txcart.setText(String.valueOf(sum));

        } else {
            // A recycled row may still show another food's count and tint.
            holder.txnum.setText("0");
            holder.fooditembg.setBackgroundColor(Color.WHITE);
        }
        holder.txname.setText(modelItem.getName());
        holder.txdes.setText(modelItem.getTimes());
        holder.txprice.setText(modelItem.getPrice()+" تومان");
        holder.img1.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHelper helper=new DatabaseHelper(context);
                DatabaseHelper.TableData[] tb=helper.getcart(Integer.valueOf(modelItem.getId()));
                 if(tb.length>0){
                // The count comes from the row text, not the database: with txnum "2", a is 3 and
                // the existing row is updated to 3.
                int a= Integer.valueOf(holder.txnum.getText().toString())+1;
                   sum++;
                   txcart.setText(String.valueOf(sum));
                holder.txnum.setText(String.valueOf(a));
                     new DatabaseHelper(context).updateNum(Integer.valueOf(modelItem.getId()),a );
                    holder.fooditembg.setBackgroundColor(Color.rgb(250,234,232));}
                     else{
                     // The food is not yet in the cart. After a bind set txnum to "0", a is 1 and
                     // a new row is inserted with Num "1".
                     int a= Integer.valueOf(holder.txnum.getText().toString())+1;
                     sum++;
                     txcart.setText(String.valueOf(sum));
                     holder.txnum.setText(String.valueOf(a));
                     new DatabaseHelper(context).insertToTable(modelItem.getId(),modelItem.getName(),modelItem.getPrice(),String.valueOf(a));
                     holder.fooditembg.setBackgroundColor(Color.rgb(250,234,232));

                 }


            }
        });
        holder.btndelet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int b= Integer.valueOf(holder.txnum.getText().toString());
                // A zero count does nothing, so this button never takes sum or the stored count
                // below zero.
                if(b>0){
                DatabaseHelper helper=new DatabaseHelper(context);
                DatabaseHelper.TableData[] tb=helper.getcart(Integer.valueOf(modelItem.getId()));
                // A food missing from the cart is ignored here, even if its text shows a count.
                if(tb.length>0) {
                    int a = Integer.valueOf(holder.txnum.getText().toString()) - 1;
                sum--;
                    txcart.setText(String.valueOf(sum));
                holder.txnum.setText(String.valueOf(a));
                    new DatabaseHelper(context).updateNum(Integer.valueOf(modelItem.getId()),a);
                    // Reaching zero first stores 0 and then deletes the row by id, and the tint
                    // goes back to white.
                    if(Integer.valueOf(holder.txnum.getText().toString())==0){
                new DatabaseHelper(context).deleteTitle(modelItem.getId());
                holder.fooditembg.setBackgroundColor(Color.WHITE);
            }
                }

            }}
        });
        // The nm drawable shows while the image loads and also when the load fails.
        Glide.with(context)
                .load(modelItem.getProfilepic())
                .apply(new RequestOptions().placeholder(R.drawable.nm).error(R.drawable.nm))
                .into(holder.img1);
    }

    @Override
    public int getItemCount() {
        return requestItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
public TextView txcart;
public TextView txname;
public TextView txdes;
public TextView txprice;
public TextView txnum;
public ImageView img1;
public ImageButton btnadd;
public ImageButton btndelet;
public LinearLayout fooditembg;
        public ViewHolder(View itemView) {
            super(itemView);
            txname=itemView.findViewById(R.id.txname);
            txdes=itemView.findViewById(R.id.txdes);
            txprice=itemView.findViewById(R.id.txprice);
            img1=itemView.findViewById(R.id.img1);
            btnadd=itemView.findViewById(R.id.btnadd);
            btndelet=itemView.findViewById(R.id.btmremove);
            txnum=itemView.findViewById(R.id.txnum);
            fooditembg=itemView.findViewById(R.id.fooditembg);

        }

        @Override
        public void onClick(View view) {


        }
    }
}
