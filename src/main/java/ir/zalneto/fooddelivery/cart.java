/*
 * Shows the cart rows stored in the local DatabaseHelper table and continues to the address
 * screen. The rows are loaded once into the list. RecyclerAdapter2 receives the total TextView,
 * and the confirm button reads that label both to detect an empty cart and to get the price.
 * Confirm turns the current database rows into one delimited order string and passes it, the
 * price, id and kerayeh to address.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class cart extends AppCompatActivity {
    /**
     * id and kerayeh come from the launching intent and are forwarded; order is rebuilt on each
     * confirm.
     */
    String order, id, kerayeh;
    private RecyclerView recyclerView;
    private RecyclerAdapter2 recyclerAdapter;
    private ArrayList<ModelItem> requestsItemArrayList;
    TextView tx;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        tx = findViewById(R.id.txprice);
        recyclerView = findViewById(R.id.rv1);
        requestsItemArrayList = new ArrayList<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        DatabaseHelper.TableData[] td = databaseHelper.getAllTable();
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        kerayeh = extras.getString("kerayeh");
        for (int i = 0; i < td.length; i++) {
            // Each stored row's Foodid, Name, Num and Price map into a ModelItem with an empty
            // fifth value.
            requestsItemArrayList.add(new ModelItem(td[i].Foodid, td[i].Name, td[i].Num, td[i].Price, ""));
        }
        // The adapter receives the total label, so the confirm check depends on the text the
        // adapter writes there.
        recyclerAdapter = new RecyclerAdapter2(this, requestsItemArrayList, tx);
        recyclerView.setAdapter(recyclerAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        Button btncon = findViewById(R.id.btncon);
        btncon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart is detected by comparing the total label with the exact zero-total
                // text, trailing space included, so any other formatting of zero passes this
                // check.
                if (tx.getText().toString().equals("0 تومان ")) {
                    Toast.makeText(cart.this, "سبد خرید خالی میباشد! ابتدا از منو سفارش خود را انتخاب نمایید", Toast.LENGTH_SHORT).show();
                } else {
                    // Reset so repeated taps don't append to an earlier order.
                    order = "";
                    DatabaseHelper databaseHelper = new DatabaseHelper(cart.this);
                    // The table is read again instead of reusing the rows from creation, so the
                    // order reflects the rows at confirm time.
                    DatabaseHelper.TableData[] td = databaseHelper.getAllTable();
                    if (td.length > 0) {
                        for (int i = 0; i < td.length; i++) {
                            // Fields are joined by "#i#" and each row ends with "#-#-#"; two rows
                            // give e.g. "1#i#Pizza#i#2#i#100#-#-#3#i#Tea#i#1#i#20#-#-#".
                            order += td[i].Foodid + "#i#" + td[i].Name + "#i#" + td[i].Num + "#i#" + td[i].Price + "#-#-#";

                        }
                    }
                    // The price is the text before the currency word; a label of 250000 followed
                    // by the currency word yields "250000".
                    String[] ss = tx.getText().toString().split(" تومان");
                    String price = ss[0];
                    Intent intent = new Intent(cart.this, address.class);
                    intent.putExtra("id", id);
                    intent.putExtra("kerayeh", kerayeh);
                    intent.putExtra("order", order);
                    intent.putExtra("price", price);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back starts show again with the id and bfc "1" instead of just popping this screen, then
        // finishes the cart.
        Intent intent = new Intent(this, show.class);
        intent.putExtra("id", id);
        intent.putExtra("bfc", "1");
        startActivity(intent);
        finish();
    }
}
