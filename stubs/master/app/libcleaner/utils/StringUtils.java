// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.utils;

import java.util.Locale;

public class StringUtils {
    /** "7B", "512KB", "12.7MB", "1.2GB": the number parses with Float.parseFloat once the unit is cut. */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return bytes / 1024 + "KB";
        if (bytes < 1024L * 1024 * 1024) return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024));
        return String.format(Locale.US, "%.1fGB", bytes / (1024f * 1024 * 1024));
    }
}
