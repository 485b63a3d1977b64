/*
 * Lists Rsitem entries in list_items rows, filling name, working times, address and delivery
 * price. Each row also gets an offline marker, a background chosen by name and an icon loaded by
 * Glide. Each bind sets every view it touches, so a recycled row takes no state from an earlier
 * item.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class RecyclerAdapter1 extends RecyclerView.Adapter<RecyclerAdapter1.ViewHolder> {
    private ArrayList<Rsitem> requestItems;
    private Context context;
    public RecyclerAdapter1(Context context, ArrayList<Rsitem> askModels){
        this.context = context;
        this.requestItems=askModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_items,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Rsitem requestItem = requestItems.get(position);

        holder.online.setVisibility(View.GONE);
        // setTextAppearance(int) needs API 23, so below it txstar keeps the layout style. Size and
        // colour are set after it because the applied style can replace them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.txstar.setTextAppearance(R.style.customfontstyle2);
            holder.txstar.setTextSize(14);
            holder.txstar.setTextColor(Color.WHITE);
        }
        holder.textView1.setText(requestItem.getName());
            holder.worktime.setText(requestItem.getTimes());
        holder.txaddress.setText(requestItem.getaddress());
        // A price of exactly "0" shows a fixed label with no amount. Any other value, including an
        // empty one, is shown followed by the currency word.
        if(requestItem.getPrice().equals("0")){
            holder.txkerayeh.setText("سراسر ایاسوج: رایگان ");
        }else{
            holder.txkerayeh.setText("سراسر ایاسوج: "+requestItem.getPrice()+" تومان ");
        }
        // Only names containing this word set rsbg, to the resbg placeholder or error image. For
        // other names it is cleared, so a recycled row drops an earlier bind's image.
        if(requestItem.getName().contains("رستوران")){
            Glide.with(context)
                    .load("")
                    .apply(new RequestOptions().placeholder(R.drawable.resbg).error(R.drawable.resbg))
                    .into(holder.rsbg);}
        else Glide.with(context).clear(holder.rsbg);

        // getOnline "0" shows the marker and any other value hides it, so the marker's final state
        // always comes from this check.
        if(requestItem.getOnline().equals("0")){
            holder.online.setVisibility(View.VISIBLE);
        }else{
            holder.online.setVisibility(View.GONE);
        }

        // The nm drawable stands in while the icon loads and when the load fails.
        Glide.with(context)
                .load(requestItem.geticon())
           .apply(new RequestOptions().placeholder(R.drawable.nm).error(R.drawable.nm))

        .into(holder.img1);
    }

    @Override
    public int getItemCount() {
        return requestItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView1;
        public TextView txaddress;
        public TextView txkerayeh;
        public TextView worktime;
        public ImageView img1;
        public ImageView rsbg;
        /**
         * Marker that is visible only for items whose online flag is "0".
         */
        ImageView online;
        TextView txstar;
        public ViewHolder(View itemView) {
            super(itemView);
            textView1=itemView.findViewById(R.id.tx1);
            worktime=itemView.findViewById(R.id.tx2);
            txaddress=itemView.findViewById(R.id.txaddress);
            txkerayeh=itemView.findViewById(R.id.tx3);
            txstar=itemView.findViewById(R.id.txstar);
            img1=itemView.findViewById(R.id.icon);
            rsbg=itemView.findViewById(R.id.rsbg);
            online=itemView.findViewById(R.id.online);

        }

        @Override
        public void onClick(View view) {



        }
    }
}
