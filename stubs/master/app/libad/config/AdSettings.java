// Stand-in for the ad library's remote settings: they are read from the local settings file
// "ad_settings" (keys fixed_native_ad_show, an int, and fixed_ad_shown, a boolean), which a run
// can set; both are off by default.
package master.app.libad.config;

import android.content.Context;
import android.content.SharedPreferences;

public class AdSettings {
    public static final String NAME = "ad_settings";
    private final SharedPreferences settings;

    private AdSettings(Context context) {
        settings = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static AdSettings getInstance(Context context) {
        return new AdSettings(context);
    }

    public int getFixedNativeAdShow() {
        return settings.getInt("fixed_native_ad_show", 0);
    }

    public boolean isFixedAdShown() {
        return settings.getBoolean("fixed_ad_shown", false);
    }
}
