// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.utils;

import android.util.Log;

public class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
