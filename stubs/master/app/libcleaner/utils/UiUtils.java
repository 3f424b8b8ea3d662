// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.utils;

import android.content.res.Resources;

public class UiUtils {
    public static int dipToPx(float dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidthPixels() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
