/*
 * Routes the app at start-up. With no network it opens nointernet, and with a network and a stored
 * user id it opens MainActivity after 3000 ms. Otherwise it opens startset at once. Every branch
 * finishes the splash, so it leaves the back stack.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class splash extends AppCompatActivity {

    SharedPreferences shPref;
    public static final String MyPref = "user";
    public static final String UserId = "userid";



    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        shPref = getSharedPreferences(
                MyPref, MODE_PRIVATE);
        if (hasInternetConnection())
        {
            // This is the same "user"/"userid" entry that regverify writes after a successful
            // sign-up.
            if (shPref.contains(UserId)){
                // Only the signed-in path waits; the Handler posts the Runnable to the main
                // thread's looper.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        Intent mainIntent = new Intent(splash.this,MainActivity.class);
                        splash.this.startActivity(mainIntent);
                        splash.this.finish();
                    }
                }, 3000);
            }
            else {
                startActivity(new Intent(this, startset.class));
                finish();
            }
        }
        else{
            startActivity(new Intent(this,nointernet.class));
            finish();
        }
        // The routing calls above only queue the next activity, so the splash's own window is
        // still set right-to-left here.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    /**
     * Checks Wi-Fi, then mobile, then whatever network is active, and returns true on the first
     * connected one; null info for a type counts as not connected.
     */
    public boolean  hasInternetConnection ()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifiNetwork != null && wifiNetwork.isConnected())
        {
            return true ;
        }

        NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected())
        {
            return true;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected())
        {
            return true;
        }
        return false ;
    }
}
