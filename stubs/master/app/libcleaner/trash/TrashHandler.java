// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.trash;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;

import master.app.libcleaner.thread.ThreadPool;

/** One scan's results, and the clean of what is selected in them. */
public class TrashHandler {
    private final Context context;
    private final TrashesData trashesData = new TrashesData();

    TrashHandler(Context context) {
        this.context = context;
    }

    public TrashesData getTrashesData() {
        return trashesData;
    }

    /** Deletes the selected files and folders and kills the selected processes, in the background. */
    public void clean(final boolean deep, final ITrashCleanListener listener) {
        listener.onCleanStart();
        ThreadPool.runOnBackground(new Runnable() {
            @Override
            public void run() {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                long total = 0;
                for (Map.Entry<TrashType, List<TrashItem>> entry : trashesData.getTrash(deep).entrySet()) {
                    int deleted = 0;
                    long size = 0;
                    for (TrashItem item : entry.getValue()) {
                        if (!item.selected) continue;
                        if (item.type == TrashType.APP_MEM) {
                            am.killBackgroundProcesses(item.path.split(":")[0]);
                        } else if (!new File(item.path).delete()) {
                            continue;
                        }
                        deleted++;
                        size += item.size;
                    }
                    total += size;
                    listener.onCleaned(deleted, size, entry.getKey());
                }
                listener.onCleanFinish(total);
            }
        });
    }
}
