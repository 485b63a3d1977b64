/*
 * Shows the activity_finalorder layout and does nothing else.
 */
package ir.zalneto.fooddelivery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class finalorder extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalorder);
    }
}
