/*
 * Optimized screen on the shared simple layout. When it is started with a fullscreen_adkey extra,
 * it asks AdDisplayHelper on create for the interstitial of that key.
 */
package app.master.boostmaster.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.master14.secure.clean.power.app.R;

import app.master.boostmaster.helper.AdDisplayHelper;

public class OptimizeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
        ((TextView) findViewById(R.id.simple_title)).setText(R.string.optimized);
        findViewById(R.id.simple_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Checked with hasExtra so that a missing key never reaches the ad network as the default
        // 0; callers that leave the extra out get no interstitial.
        if (getIntent().hasExtra("fullscreen_adkey")) {
            AdDisplayHelper.getInstance(this).showInterstitial(getIntent().getIntExtra("fullscreen_adkey", 0));
        }
    }
}
