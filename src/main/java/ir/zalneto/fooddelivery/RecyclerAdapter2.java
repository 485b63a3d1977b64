/*
 * Shows the cart as a list in which each row shows an item's name, unit price and quantity, with
 * buttons that change the quantity stored in the local cart table through DatabaseHelper. Every
 * bind and click reads the item's cart row by its id and updates the row's count text and the
 * table together. It then rewrites the shared total TextView, passed in by the caller, with
 * getprice(), which sums quantity times price over all stored rows. Removing an item deletes its
 * table row and also removes it from requestItems, the same list object the constructor received,
 * so the caller's list shrinks too.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerAdapter2.ViewHolder> {
    public int sum = 0;
    private int p;
    private Context context;
    private ArrayList<ModelItem> requestItems;
    /**
     * Scratch total that getprice() resets and refills from the whole table, so any amount added
     * to it in onBindViewHolder is replaced at the next getprice() call.
     */
    private int price = 0;

    /**
     * Total label owned by the hosting screen; every quantity change rewrites it with the latest
     * getprice() result.
     */
    TextView txprice;

    public RecyclerAdapter2(Context context, ArrayList<ModelItem> requestItems, TextView txprice) {
        this.context = context;
        this.requestItems = requestItems;
        this.txprice = txprice;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cartitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final ModelItem modelItem = requestItems.get(position);
        p = position;

        // A stored cart row for this id means the item is already in the cart; only then are its
        // saved count shown and the total label refreshed.
        DatabaseHelper.TableData[] cartdata = new DatabaseHelper(context).getcart(Integer.valueOf(modelItem.getId()));
        if (cartdata.length > 0) {
            holder.txnum.setText(cartdata[0].Num);
            sum = sum + Integer.valueOf(cartdata[0].Num);

            price = price + (Integer.valueOf(cartdata[0].Num)
                    * Integer.valueOf(cartdata[0].Price));
            txprice.setText(getprice() + " تومان ");
        }
        holder.txname.setText(modelItem.getName());
        holder.txprice.setText(modelItem.getPrice() + " تومان");


        holder.btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches raise the shown count by one and differ only in whether the table
                // row exists and is updated, or is created with that count; with the text "0" and
                // no row, a row is inserted with count "1". The count text must hold an integer,
                // or Integer.valueOf throws NumberFormatException.
                DatabaseHelper.TableData[] data = new DatabaseHelper(context).getcart(Integer.valueOf(modelItem.getId()));
                if (data.length > 0) {
                    int b = Integer.valueOf(holder.txnum.getText().toString()) + 1;
                    sum = sum + 1;
                    holder.txnum.setText(String.valueOf(b));

                    new DatabaseHelper(context).updateNum(Integer.valueOf(modelItem.getId()), b);


                    txprice.setText(getprice() + " تومان ");
                } else {
                    int b = Integer.valueOf(holder.txnum.getText().toString()) + 1;
                    sum = sum + 1;
                    holder.txnum.setText(String.valueOf(b));

                    new DatabaseHelper(context).insertToTable(modelItem.getId(), modelItem.getName(),
                            modelItem.getPrice(), String.valueOf(b));

                    txprice.setText(getprice() + " تومان ");
                }
            }
        });

        holder.btndelet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // خواندن عدد
                int a = Integer.valueOf(holder.txnum.getText().toString());
                // The count never goes below zero: a click at 0, or on an item with no table row,
                // changes nothing.
                if (a > 0) {
                    DatabaseHelper.TableData[] datat = new DatabaseHelper(context).getcart(Integer.valueOf(modelItem.getId()));
                    if (datat.length > 0) {

                        // کم کردن عدد
                        a = a - 1;
                        sum = sum - 1;
                        // نمایش عدد به کاربر
                        holder.txnum.setText(String.valueOf(a));
                        // بروزرسانی تغییر عدد داخل دیتابیس
                        new DatabaseHelper(context).updateNum(Integer.valueOf(modelItem.getId()), a);

                        // خواندن عدد جدید داخل نمایشگر
                        int num = Integer.valueOf(holder.txnum.getText().toString());
                        // محاسبه کل قیمت
                        txprice.setText(getprice() + " تومان ");
                        // At zero the row is dropped from the table and from the list. The
                        // position is read from the holder because the position seen at bind time
                        // goes stale once earlier rows are removed.
                        if (num == 0) {
                            // حذف آیتم از دیتابیس موبایل
                            new DatabaseHelper(context).deleteTitle(modelItem.getId());
                            // حذف آیتم از ریسایکلر
                            int position = holder.getAdapterPosition();
                            requestItems.remove(position);
                            notifyItemRemoved(position);
                            // Rebinding the rows after the removed one refreshes them for their
                            // shifted positions.
                            notifyItemRangeChanged(position, requestItems.size());
                            // محاسبه قیمت جدید بعد از حذف آیتم
                            txprice.setText(getprice() + " تومان ");
                        }
                    }
                }
            }
        });

        holder.btndl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position instead of the bind-time one; NO_POSITION
                // means the row is no longer laid out at a valid position, so the click is
                // ignored.
                int p = holder.getAdapterPosition();
                if (p == RecyclerView.NO_POSITION) return;

                new DatabaseHelper(context).deleteTitle(modelItem.getId());

                // The total is recomputed after the table delete, so it already excludes this
                // item.
                txprice.setText(getprice() + " تومان ");


                requestItems.remove(p);
                notifyItemRemoved(p);
                notifyItemRangeChanged(p, requestItems.size());

            }
        });
    }

    /**
     * Recomputes the total from every cart row as the sum of Num times Price. For example, rows
     * with Num "2" and Price "1500" and with Num "1" and Price "3000" give 2*1500 + 1*3000 = 6000.
     * Both fields must parse as integers, and an empty table gives 0.
     */
    public int getprice() {
        DatabaseHelper.TableData[] data1 = new DatabaseHelper(context).getAllTable();
        price = 0;
        for (int i = 0; i < data1.length; i++) {
            price = price + (Integer.valueOf(data1[i].Num)
                    * Integer.valueOf(data1[i].Price));
        }
        return price;
    }

    @Override
    public int getItemCount() {

        return requestItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txname;
        public TextView txprice;
        public TextView txnum;
        public ImageButton btnadd;
        public ImageButton btndelet;
        public ImageButton btndl;

        CardView cartitem;

        public ViewHolder(View itemView) {
            super(itemView);

            txname = itemView.findViewById(R.id.txname);
            txprice = itemView.findViewById(R.id.txprice);
            txnum = itemView.findViewById(R.id.txnum);
            btnadd = itemView.findViewById(R.id.btnadd);
            btndelet = itemView.findViewById(R.id.btmremove);
            btndl = itemView.findViewById(R.id.btndl);


            cartitem = itemView.findViewById(R.id.cartitem);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
