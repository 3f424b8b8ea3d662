/*
 * Helps result pages fill ad slots and choose between the rate card and the extras. It reads the
 * rate click time from BoostPreferences and the fixed native ad flag from AdSettings. Rate clicks
 * go through RatePromptLauncher, which stores the time that shouldShowRate later checks.
 */
package app.master.boostmaster.helper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.master.boostmaster.prefs.BoostPreferences;
import master.app.libad.AdNetwork;
import master.app.libad.config.AdSettings;

/** Decides what the result pages show beside the cleaned size: ads, the rate card or the extras. */
public class AdDisplayHelper {
    private static AdDisplayHelper instance;
    private final Context context;

    private AdDisplayHelper(Context context) {
        this.context = context;
    }

    public static AdDisplayHelper getInstance(Context context) {
        // The context is compared by reference, so a call from another activity replaces the
        // instance and later calls use that newest context.
        if (instance == null || instance.context != context) {
            instance = new AdDisplayHelper(context);
        }
        return instance;
    }

    /** Puts the native ad of the placement key in the container, if the ad network serves one. */
    public void loadAd(FrameLayout container, int count, int key) {
        // A null ad leaves the container untouched, so whatever it already held stays; an empty
        // container stays empty.
        View ad = AdNetwork.loadNative(context, key, count);
        if (ad != null) {
            container.removeAllViews();
            container.addView(ad);
        }
    }

    public void showInterstitial(int key) {
        AdNetwork.showInterstitial(context, key);
    }

    public boolean shouldShowRate() {
        // Zero is the default when no time was stored, so this is true until the rate button
        // stores a click time.
        return BoostPreferences.getInstance().getRateClickTime() == 0;
    }

    public void showRate(RelativeLayout rateLayout, ImageView hand) {
        // The hand is shown unconditionally here; the click only opens the rate prompt, which does
        // the storing.
        hand.setVisibility(View.VISIBLE);
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RatePromptLauncher.getInstance(context).show();
            }
        });
    }

    /** The extras above the result are for the fixed native ad; without it they are hidden. */
    public boolean shouldHideExtras() {
        // Any stored value other than 1 hides the extras.
        return AdSettings.getInstance(context).getFixedNativeAdShow() != 1;
    }
}
