// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.trash;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import master.app.libcleaner.thread.ThreadPool;

/**
 * Scans the device for junk on a background thread: other apps' running processes, then apps'
 * cache folders, thumbnails, temp files, logs, empty folders and APKs on the external storage.
 */
public class TrashManager {
    private static final TrashType[] QUICK_TYPES = {TrashType.APP_MEM, TrashType.APP_TRASH_FILE,
            TrashType.THUMBNAIL, TrashType.TEMP_FILE, TrashType.LOG_FILE, TrashType.EMPTY_FOLDER, TrashType.APK_FILE};

    private final Context context;

    private TrashManager(Context context) {
        this.context = context;
    }

    public static TrashManager getInstance(Context context) {
        return new TrashManager(context);
    }

    /**
     * Returns the scan's handler at once; the scan starts in the background when the caller's step
     * on the UI thread is done, and is always made afresh (rescan).
     */
    public TrashHandler scan(final ITrashScanListener listener, final boolean deep, boolean rescan) {
        final TrashHandler handler = new TrashHandler(context);
        final Runnable scan = new Runnable() {
            @Override
            public void run() {
                scan(handler.getTrashesData(), listener, deep);
            }
        };
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                ThreadPool.runOnBackground(scan);
            }
        });
        return handler;
    }

    private void scan(TrashesData data, ITrashScanListener listener, boolean deep) {
        listener.onScanStart(deep);
        File root = Environment.getExternalStorageDirectory();
        Set<String> found = new HashSet<>();
        long total = 0;
        for (int i = 0; i < QUICK_TYPES.length; i++) {
            TrashType type = QUICK_TYPES[i];
            int percent = i * 100 / QUICK_TYPES.length;
            listener.onScanTypeStart(type);
            listener.onProgressUpdate(deep, type == TrashType.APP_MEM ? type.name() : root.getPath(), percent, total);
            long typeSize = 0;
            for (TrashItem item : find(type, root)) {
                // A file is junk of the first type that finds it.
                if (!found.add(item.path)) continue;
                data.add(deep, item);
                typeSize += item.size;
                total += item.size;
                listener.onProgressUpdate(deep, item.path, percent, total);
            }
            listener.onProgressUpdate(deep, root.getPath(), (i + 1) * 100 / QUICK_TYPES.length, total);
            listener.onScanTypeFinish(deep, type, typeSize);
        }
        listener.onScanFinish(deep);
    }

    private List<TrashItem> find(TrashType type, File root) {
        List<TrashItem> items = new ArrayList<>();
        if (type == TrashType.APP_MEM) {
            findProcesses(items);
        } else if (type == TrashType.APP_TRASH_FILE) {
            File[] apps = new File(root, "Android/data").listFiles();
            if (apps != null) {
                for (File app : apps) {
                    findFiles(new File(app, "cache"), type, items);
                }
            }
        } else if (type == TrashType.THUMBNAIL) {
            findFiles(new File(root, "DCIM/.thumbnails"), type, items);
        } else {
            findFiles(root, type, items);
        }
        return items;
    }

    private void findFiles(File dir, TrashType type, List<TrashItem> items) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String[] children = file.list();
            if (children != null) {
                if (children.length == 0 && type == TrashType.EMPTY_FOLDER) {
                    items.add(new TrashItem(type, file.getPath(), file.length()));
                } else {
                    findFiles(file, type, items);
                }
            } else if (type == TrashType.APP_TRASH_FILE || type == TrashType.THUMBNAIL
                    || type == TrashType.TEMP_FILE && file.getName().endsWith(".tmp")
                    || type == TrashType.LOG_FILE && file.getName().endsWith(".log")
                    || type == TrashType.APK_FILE && file.getName().endsWith(".apk")) {
                items.add(new TrashItem(type, file.getPath(), file.length()));
            }
        }
    }

    private void findProcesses(List<TrashItem> items) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.startsWith(context.getPackageName())) continue;
            items.add(new TrashItem(TrashType.APP_MEM, process.processName, memoryOf(am, process.pid)));
        }
    }

    /** The process's PSS, or where the system keeps that from us, its resident size. */
    private long memoryOf(ActivityManager am, int pid) {
        Debug.MemoryInfo[] info = am.getProcessMemoryInfo(new int[]{pid});
        if (info != null && info.length > 0 && info[0].getTotalPss() > 0) {
            return info[0].getTotalPss() * 1024L;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("VmRSS:")) {
                    return Long.parseLong(line.replaceAll("\\D", "")) * 1024L;
                }
            }
        } catch (IOException e) {
            // the process has gone
        }
        return 0;
    }
}
