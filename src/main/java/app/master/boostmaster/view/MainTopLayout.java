/*
 * Custom header view that inflates its own children and exposes setters. The clean screen calls
 * them to show the size found and the scan progress, and to collapse the header as the list
 * scrolls.
 */
package app.master.boostmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master14.secure.clean.power.app.R;

/**
 * The header of the junk-clean screen: the size found, the scan's progress, and what is being
 * read. It lies over the list's header spacer and collapses as the list scrolls.
 */
public class MainTopLayout extends RelativeLayout {
    private TextView sizeText;
    private TextView unitText;
    private TextView statusText;
    private TextView descriptionText;
    private ProgressBar progressBar;

    public MainTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated children become this layout's own, and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.main_top_content, this, true);
        sizeText = (TextView) findViewById(R.id.top_size);
        unitText = (TextView) findViewById(R.id.top_unit);
        statusText = (TextView) findViewById(R.id.top_status);
        descriptionText = (TextView) findViewById(R.id.top_description);
        progressBar = (ProgressBar) findViewById(R.id.top_progress);
    }

    public void setSize(String size, String unit) {
        sizeText.setText(size);
        unitText.setText(unit);
    }

    public void setProgress(float fraction, String description, String status) {
        // fraction is expected from 0 to 1 and is truncated to a percentage; 0.375 gives 37.
        progressBar.setProgress((int) (fraction * 100));
        descriptionText.setText(description);
        statusText.setText(status);
    }

    public void setProgressAlpha(int alpha) {
        // Maps 0..255 to 0..1; 0 makes the bar fully transparent while it keeps its place in the
        // layout.
        progressBar.setAlpha(alpha / 255f);
    }

    /** Slides the header up and fades it as the list scrolls over its spacer of headerHeight. */
    public void updateScroll(int scrollY, int headerHeight) {
        // Guards the division below: a header of zero height, or one not yet measured, leaves the
        // view as it is.
        if (headerHeight <= 0) return;
        // Negative scroll is clamped to 0 and the result is capped at 1; with headerHeight 400,
        // scrollY 200 gives 0.5, so translationY is -200 and alpha is 0.5, while scrollY 600 gives
        // -400 and alpha 0.
        float collapsed = Math.min(1f, Math.max(0, scrollY) / (float) headerHeight);
        setTranslationY(-headerHeight * collapsed);
        setAlpha(1f - collapsed);
    }
}
