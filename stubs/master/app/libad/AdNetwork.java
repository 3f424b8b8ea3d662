// Stand-in for the ad network's SDK, which is not rebuilt here: it serves no ad, and logs each ask.
package master.app.libad;

import android.content.Context;
import android.util.Log;
import android.view.View;

public final class AdNetwork {
    private static final String TAG = "AdNetwork";

    private AdNetwork() {
    }

    /** The native ad view of a placement, or null when none is served (always, here). */
    public static View loadNative(Context context, int placement, int count) {
        Log.d(TAG, "no native ad served for placement " + placement);
        return null;
    }

    /** Shows the interstitial of a placement; false when none is served (always, here). */
    public static boolean showInterstitial(Context context, int placement) {
        Log.d(TAG, "no interstitial served for placement " + placement);
        return false;
    }
}
