/*
 * Settings screen built on the shared simple layout: it sets the title and closes itself when the
 * back view is tapped.
 */
package app.master.boostmaster.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.master14.secure.clean.power.app.R;

public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
        ((TextView) findViewById(R.id.simple_title)).setText(R.string.settings);
        findViewById(R.id.simple_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish returns to whichever screen started this one.
                finish();
            }
        });
    }
}
