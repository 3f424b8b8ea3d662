// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    public static void runOnBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public static void runOnUi(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postOnUiDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
