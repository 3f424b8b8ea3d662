/*
 * Static helpers for the screen tests. They start the activity the manifest marks as the launcher
 * and drive the background pool and the paused main looper. They also write junk files and read
 * back the text and the list rows a screen shows. The usual order is junk, then launch, then
 * finishBackground, then the checks.
 */
package app.master.boostmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.master14.secure.clean.power.app.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import master.app.libcleaner.thread.ThreadPool;

/** Test helper: starts the app's launcher screen as the launcher does, and runs its threads. */
public final class CleanScreen {
    private CleanScreen() {
    }

    /** The launcher intent of the app, resolved through its manifest. */
    public static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so another installed launcher activity cannot
        // match.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // The class name is taken from the resolved activity, so tests follow the manifest rather
        // than naming a screen class.
        return intent.setClassName(app, info.activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch(Intent intent) throws ClassNotFoundException {
        // Loads the component named in the intent; any intent with an explicit class name can be
        // launched this way.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start, resume and becoming visible, so its views
        // are laid out when this returns.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits for the scan or clean thread, then runs what it posted to the main looper. */
    public static void finishBackground() throws InterruptedException {
        // The marker task is queued on the same background pool behind the scan or clean; the
        // latch opens when it runs.
        CountDownLatch done = new CountDownLatch(1);
        ThreadPool.runOnBackground(done::countDown);
        // A 60-second limit turns a hung background task into a test failure instead of a stalled
        // run.
        if (!done.await(60, TimeUnit.SECONDS)) throw new AssertionError("background work did not end");
        // Two seconds of main-looper time lets the results that the background work posted reach
        // the views.
        run(2000);
    }

    public static void run(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static File junk(String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds the given number of zero bytes, so its length on disk equals bytes.
            out.write(new byte[bytes]);
        }
        return file;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each shown group as "title size", then its items as "  name size [x]". */
    public static List<String> shownList(Activity activity) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandablaListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        // A missing adapter gives an empty list; each group view is built with isExpanded true, so
        // the children of collapsed groups are listed as well.
        for (int group = 0; adapter != null && group < adapter.getGroupCount(); group++) {
            // A null convertView makes the adapter inflate a fresh row, so no state carries over
            // between rows.
            View row = adapter.getGroupView(group, true, null, list);
            rows.add(rowText(row, R.id.group_title) + " " + rowText(row, R.id.group_size));
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                View item = adapter.getChildView(group, child, false, null, list);
                // The checkbox state comes from the adapter's checkedItems, so the mark shows what
                // a clean would remove.
                boolean checked = ((android.widget.CheckBox) item.findViewById(R.id.child_check)).isChecked();
                rows.add("  " + rowText(item, R.id.child_name) + " " + rowText(item, R.id.child_size) + (checked ? " [x]" : " [ ]"));
            }
        }
        return rows;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
