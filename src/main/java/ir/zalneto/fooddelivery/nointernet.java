/*
 * Only shows a fixed layout and has no logic of its own. As in the other activities, its base
 * context is wrapped by Calligraphy before any view is inflated, so the same font handling
 * applies.
 */
package ir.zalneto.fooddelivery;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class nointernet extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nointernet);
    }
}
