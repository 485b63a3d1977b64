/*
 * Entry screen for users without a stored id, offering guest, login and sign-up paths; it keeps a
 * static reference to itself so a later screen can close it.
 */
package ir.zalneto.fooddelivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class startset extends AppCompatActivity {

    /**
     * Holds the running instance so regverify can finish it after a successful sign-up; onCreate
     * sets it.
     */
    public static Activity startset;
    TextView txguest;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startset);
        startset=this;

        txguest = findViewById(R.id.txguest);

        txguest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest mode opens MainActivity and drops this screen without storing any user id.
                Intent in=new Intent(startset.this,MainActivity.class);
                startActivity(in);
                finish();
            }
        });
        findViewById(R.id.btnlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login and sign-up leave this screen in the back stack, so back returns here;
                // after a successful sign-up regverify closes it through the static field.
                Intent in=new Intent(startset.this,login.class);
                startActivity(in);
            }
        });
        findViewById(R.id.btnreg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(startset.this,register.class);
                startActivity(in);
            }
        });
    }
}
