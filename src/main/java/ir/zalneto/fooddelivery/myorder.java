/*
 * Shows one order's progress and items, and lets the customer cancel it. onCreate reads the order
 * id from the launching intent and sends a Volley GET to the order-info endpoint. When the JSON
 * arrives it fills the status text, image, step indicator, code, date, time, total and one row per
 * item. The cancel button opens a confirmation dialog; choosing yes sends the same id to the
 * status endpoint and, on success, relaunches this activity so the page reloads from the server.
 * Both requests share the queue created in onCreate, which onDestroy stops.
 */
package ir.zalneto.fooddelivery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shuhart.stepview.StepView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class myorder extends AppCompatActivity {
    TextView txstatus,txname,txcode,txtime,txdata,txcancel;
    ImageView imgstatus;
    /**
     * Order id taken from the "id" extra; it is appended to both request URLs and passed on again
     * when the activity relaunches itself after a cancel.
     */
    String id;
    AlertDialog.Builder alertBuilder ;
    JSONArray foodarray;
    Button btncancel;
    StepView stepView ;
    private FrameLayout pbl;
    private static final String JSON_URL = "http://fooddelivery.example/food/orderinfo.php";
    private static final String URL = "http://fooddelivery.example/food/setstatus.php";
    /**
     * name and gen are parallel lists, so index k of each describes the same item and they must
     * grow together. They are never cleared, so every order row in the response adds to the same
     * pair.
     */
    List<String> name = new ArrayList<String>();
    List<String> gen = new ArrayList<String>();
    /**
     * Array copies of name and gen, handed to CustomList.
     */
    String[] tx1, tx2;
    CustomList adapter1;
    LinearLayout listla;
    RequestQueue requestQueue;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views this activity
        // inflates; it must happen here, before onCreate inflates the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        txcancel=findViewById(R.id.txcancel);
        txstatus=findViewById(R.id.txstatus);
        txname=findViewById(R.id.txname);
        txcode=findViewById(R.id.txcode);
        txdata=findViewById(R.id.txdata);
        txtime=findViewById(R.id.txtime);
        btncancel=findViewById(R.id.btncancel);
        imgstatus=findViewById(R.id.imgstatus);
        pbl=findViewById(R.id.pbl);
        // The progress overlay stays up until one of the two Volley callbacks hides it.
        pbl.setVisibility(View.VISIBLE);
        Bundle extras = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so launching without an "id"
        // extra throws here.
        id = extras.getString("id");
        // Forces right-to-left layout for the whole window, so the step view and item rows run
        // right to left.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        stepView = findViewById(R.id.step_view);
        // Sets the step view to its first step before any data arrives; the server's status moves
        // it later.
        stepView.done(true);
        stepView.go(0,true);
        //getting data using volley
        StringRequest volleyRequest = new StringRequest(Request.Method.GET, JSON_URL + "?id="+id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pbl.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            foodarray = obj.getJSONArray("myorder");
                            for (int i = 0; i < foodarray.length(); i++) {
                                JSONObject restObj = foodarray.getJSONObject(i);
                                String list = restObj.getString("list");
                                // Item entries are separated by "#-#-#" and their fields by "#i#";
                                // field 1 goes to gen and field 2, plus a count suffix, goes to
                                // name. For "a#i#Kebab#i#2#-#-#b#i#Soda#i#1", gen becomes [Kebab,
                                // Soda] and name holds 2 and 1, each with the suffix. An entry
                                // with fewer than three fields throws an index exception, which
                                // the catch below handles.
                                String[] sp1 = list.split("#-#-#");
                                for (int j = 0; j < sp1.length; j++) {
                                    String[] sp2 = sp1[j].split("#i#");
                                    gen.add(sp2[1]);
                                    name.add(sp2[2] + " عدد ");
                                }
                                // Statuses 0 to 3 are progress stages: the step view moves to that
                                // index and a matching message and image are shown, and only
                                // status 0 reveals the cancel button. Values of 4 or more hide the
                                // step view, and only 4 and 5 set a message and image.
                                if(Integer.valueOf(restObj.getString("status"))<4) {
                                    stepView.go(Integer.valueOf(restObj.getString("status")), true);
                                    if (Integer.valueOf(restObj.getString("status")) == 0) { //مرحله 0
                                        txstatus.setText("سفارش شما در لیست بررسی سرویس دهنده قرارگرفته است!");
                                        Drawable drawable = getResources().getDrawable(R.drawable.check);
                                        imgstatus.setImageDrawable(drawable);
                                        btncancel.setVisibility(View.VISIBLE);
                                    }
                                    else if (Integer.valueOf(restObj.getString("status")) == 1) { //مرحله 1
                                        txstatus.setText("سفارش شما در حال آماده سازه توسط سرویس دهنده می باشد!");
                                        Drawable drawable = getResources().getDrawable(R.drawable.prepare);
                                        imgstatus.setImageDrawable(drawable);
                                    } else if (Integer.valueOf(restObj.getString("status")) == 2) { //مرحله 2
                                        txstatus.setText("سفارش  به آدرس مقصد شما ارسال گردیده است!");
                                        Drawable drawable = getResources().getDrawable(R.drawable.delivery);
                                        imgstatus.setImageDrawable(drawable);
                                    } else if (Integer.valueOf(restObj.getString("status")) == 3) { //مرحله 3
                                        txstatus.setText("سفارش شما تحویل گردیده است!");
                                        Drawable drawable = getResources().getDrawable(R.drawable.tahvil);
                                        imgstatus.setImageDrawable(drawable);
                                    }
                                }else{
                                    stepView.setVisibility(View.GONE);
                                    if(Integer.valueOf(restObj.getString("status")) == 4){ //مرحله 4
                                        txstatus.setText("سفارش توسط شما لغو گردیده است!");
                                        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
                                        imgstatus.setImageDrawable(drawable);
                                    }else if(Integer.valueOf(restObj.getString("status")) == 5){ //مرحله 5
                                        txstatus.setText("سفارش توسط سرویس دهنده لغو گردیده است!");
                                        Drawable drawable = getResources().getDrawable(R.drawable.cancel);
                                        imgstatus.setImageDrawable(drawable);
                                    }
                                }
                                // These labels are overwritten on every row, so when there are
                                // several rows the last row's code, time and price remain.
                                txcode.setText("کد سفارش: " + id);
                                // "time" is read as date#clock. For "D#T", the date label gets D
                                // and the time label gets T. A value without "#" throws an index
                                // exception and ends up in the catch.
                                String[] time = restObj.getString("time").split("#");
                                txtime.setText("ساعت : " + time[1]);
                                txdata.setText("تاریخ : " + time[0]);
                                txname.setText("مبلغ کل :" + restObj.getString("price") + "تومان");

                            }
                            tx1 = name.toArray(new String[name.size()]);
                            tx2 = gen.toArray(new String[gen.size()]);
                            // Item rows are built by calling the adapter's getView directly and
                            // adding each result to a plain LinearLayout. removeAllViews first
                            // clears any rows already there, then one row is added for each entry
                            // in name.
                            LinearLayout layout = findViewById(R.id.listla);
                            layout.removeAllViews();
                            adapter1 = new CustomList(myorder.this, tx1,tx2);
                            for (int i = 0; i < name.size(); i++) {
                                layout.addView(adapter1.getView(i, null, layout));
                            }


                        } catch (JSONException | IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            Toast.makeText(myorder.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pbl.setVisibility(View.INVISIBLE);
                        // On a network or server failure the overlay is hidden and the error
                        // message is toasted; no order data is shown.
                        Toast.makeText(myorder.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        //adding the string request to request queue
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(volleyRequest);
        // Cancel flow: the confirmation dialog has only a positive button, and choosing it sends
        // the order id to the status endpoint.
        btncancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                alertBuilder = new AlertDialog.Builder(myorder.this);
                alertBuilder.setTitle("");
                alertBuilder.setMessage("مایل به لغو سفارش هستید؟");
                alertBuilder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL + "?id="+id,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // Finishing this instance and starting a new one with the
                                        // same id reloads the order, so the cancelled status comes
                                        // from the server instead of being set locally.
                                        Intent intent1 = new Intent(myorder.this, myorder.class);
                                        Toast.makeText(myorder.this, "سفارش با موفقیت لغو گردید!", Toast.LENGTH_SHORT).show();
                                        intent1.putExtra("id",id);
                                        finish();
                                        startActivity(intent1);
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        // A failed cancel only shows a toast; the page keeps the
                                        // status it already shows.
                                        Toast.makeText(myorder.this, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                        // Uses the queue created in onCreate.
                        requestQueue.add(stringRequest);
                        }
                    });
                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.show();

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue when the activity is destroyed, so requests still queued are not
        // dispatched after it.
        requestQueue.stop();
    }
}
