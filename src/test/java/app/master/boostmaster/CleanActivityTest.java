/*
 * Robolectric tests that start the launcher screen, create junk files under external storage, wait
 * for the background scan or clean and then check the list, the header, the clean button, the
 * preferences and the system calls. CleanScreen supplies the launch, wait and file helpers. Each
 * test creates its files before launching, because the scan runs in the background as soon as the
 * screen starts.
 */
package app.master.boostmaster;

import static app.master.boostmaster.CleanScreen.finishBackground;
import static app.master.boostmaster.CleanScreen.junk;
import static app.master.boostmaster.CleanScreen.launch;
import static app.master.boostmaster.CleanScreen.launcherIntent;
import static app.master.boostmaster.CleanScreen.run;
import static app.master.boostmaster.CleanScreen.shownList;
import static app.master.boostmaster.CleanScreen.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.master14.secure.clean.power.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import app.master.boostmaster.prefs.BoostPreferences;
import master.app.libcleaner.thread.ThreadPool;
import master.app.libcleaner.utils.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {
    /**
     * Set by scannedScreen so that a test can check afterwards which files a clean removed.
     */
    private File cache, thumb, tmp, log, empty, apk, notJunk;

    /**
     * Builds one file of each junk kind, an empty folder and a .txt file that no group should
     * list, then launches the screen and waits for its scan.
     */
    private Activity scannedScreen() throws Exception {
        cache = junk("Android/data/com.other.app/cache/c.bin", 20000);
        thumb = junk("DCIM/.thumbnails/t.jpg", 3000);
        tmp = junk("a.tmp", 200);
        log = junk("logs/x.log", 300);
        // The empty folder is made directly, because junk always writes a file.
        empty = new File(Environment.getExternalStorageDirectory(), "Empty");
        empty.mkdirs();
        apk = junk("Download/old.apk", 1500000);
        notJunk = junk("Download/keep.txt", 50);
        Activity screen = launch(launcherIntent()).get();
        finishBackground();
        return screen;
    }

    private static ActivityManager.RunningAppProcessInfo process(String name) {
        // Uses the test JVM's own pid so the shadow ActivityManager reports a plausible running
        // process under the given name.
        return new ActivityManager.RunningAppProcessInfo(name, (int) ProcessHandle.current().pid(), null);
    }

    @Test
    public void opensAsTheLauncherWithCleanDisabledUntilTheScanEnds() throws Exception {
        // A task that waits on this latch is queued before launch to keep the background pool
        // busy, so the button can be checked while the scan is still unfinished.
        final CountDownLatch hold = new CountDownLatch(1);
        ThreadPool.runOnBackground(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        Activity screen = launch(launcherIntent()).get();
        assertEquals("Junk Clean", text(screen, R.id.main_title_text));
        assertFalse(screen.findViewById(R.id.main_clean_button).isEnabled());
        // Releasing the latch lets the queued work run; finishBackground then waits for it and
        // runs what it posted to the main thread.
        hold.countDown();
        finishBackground();
        assertTrue(screen.findViewById(R.id.main_clean_button).isEnabled());
    }

    @Test
    public void scanShowsEachKindOfJunkAllTickedAndCountsTheHeaderUpToTheTotal() throws Exception {
        Activity screen = scannedScreen();
        // A directory's length depends on the file system, so the expected size is taken from
        // empty.length() rather than from a fixed number.
        long cacheSize = 3000 + 200 + 300 + empty.length();
        // Every group is listed with all its items ticked; the strings follow
        // StringUtils.formatBytes, so 20000 bytes shows as 19KB.
        assertEquals(asList("App Trash 19KB", "  c.bin 19KB [x]",
                "Cache " + StringUtils.formatBytes(cacheSize), "  t.jpg 2KB [x]", "  a.tmp 200B [x]", "  x.log 300B [x]",
                "  Empty " + StringUtils.formatBytes(empty.length()) + " [x]",
                "APK Files 1.4MB", "  old.apk 1.4MB [x]"), shownList(screen));
        // The header adds up every group: about 1.52 million bytes, shown as 1.5 MB.
        assertEquals("1.5 MB", text(screen, R.id.top_size) + " " + text(screen, R.id.top_unit));
        assertEquals("Trash found", text(screen, R.id.top_status));
        // Once the scan ends, the progress bar is hidden through alpha 0 rather than through its
        // visibility.
        assertEquals(0f, screen.findViewById(R.id.top_progress).getAlpha(), 0f);
        assertEquals("1.5MB", text(screen, R.id.top_description));
    }

    @Test
    public void aFirstFindOfAFewBytesShowsInTheHeader() throws Exception {
        junk("a.log", 5);
        Activity screen = launch(launcherIntent()).get();
        finishBackground();
        assertEquals("5.0 B", text(screen, R.id.top_size) + " " + text(screen, R.id.top_unit));
    }

    @Test
    public void aGroupOfMoreThanAThousandFilesIsListedWhole() throws Exception {
        // Counting 0 through 1000 makes 1001 files, so the list holds 1001 item rows plus one
        // group row, 1002 in all.
        for (int i = 0; i <= 1000; i++) junk("logs/" + i + ".log", 1);
        Activity screen = launch(launcherIntent()).get();
        finishBackground();
        assertEquals(1002, shownList(screen).size());
        assertEquals("Trash found", text(screen, R.id.top_status));
    }

    @Test
    public void tappingAGroupCollapsesAndExpandsIt() throws Exception {
        ExpandableListView list = (ExpandableListView) scannedScreen().findViewById(R.id.expandablaListView);
        // Group 1 is the Cache group, which starts out expanded after the scan.
        assertTrue(list.isGroupExpanded(1));
        // A click at the group's flat position behaves like a tap on its row and toggles it.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        assertFalse(list.isGroupExpanded(1));
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        assertTrue(list.isGroupExpanded(1));
    }

    @Test
    public void scrollingTheListCollapsesTheHeader() throws Exception {
        Activity screen = scannedScreen();
        View header = screen.findViewById(R.id.header_view);
        assertEquals(0f, header.getTranslationY(), 0f);
        ((ExpandableListView) screen.findViewById(R.id.expandablaListView)).scrollListBy(200);
        assertTrue(header.getTranslationY() < 0);
        assertTrue(header.getAlpha() < 1);
    }

    @Test
    public void cleanRemovesWhatIsTickedKillsOtherAppsAndShowsTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Fakes two running processes, another app and this app, so the clean can be checked for
        // killing only the other one.
        shadowOf(am).setProcesses(asList(process("com.other.game"), process(app.getPackageName())));
        Activity screen = scannedScreen();
        // Row 1 is the first item under App Trash, so the other app's process is listed first, and
        // row 2 must not be this app's own process.
        assertTrue(shownList(screen).get(1).startsWith("  com.other.game "));
        assertFalse(shownList(screen).get(2).contains(app.getPackageName()));
        CheckBox cacheBox = null;
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.expandablaListView);
        // Only rows laid out on screen are children of the list, so c.bin must be visible for its
        // checkbox to be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.child_name);
            if (name != null && name.getText().toString().equals("c.bin")) {
                cacheBox = (CheckBox) list.getChildAt(i).findViewById(R.id.child_check);
            }
        }
        // Unticking c.bin keeps that file out of the clean.
        cacheBox.performClick();

        long cleanTime = System.currentTimeMillis();
        screen.findViewById(R.id.main_clean_button).performClick();
        finishBackground();
        // Advances the main looper clock far enough for the delayed steps after the clean to run.
        run(14000);

        for (File file : asList(log, thumb, tmp, empty, apk)) assertFalse(file.getPath(), file.exists());
        // The unticked cache file and the unlisted .txt file must both survive.
        assertTrue(cache.exists() && notJunk.exists());
        // The shadow records the package last passed to killBackgroundProcesses.
        assertEquals("com.other.game", shadowOf(am).getBackgroundPackage());
        BoostPreferences preferences = BoostPreferences.getInstance();
        assertEquals(1, preferences.getCleanCount());
        assertEquals(1, preferences.getResultCount());
        assertTrue(preferences.getLastCleanTime() >= cleanTime && preferences.getLastCleanTime() <= System.currentTimeMillis());
        assertEquals("master.app.boostmaster.clean", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.clean_finished_layout).getVisibility());
        String cleaned = preferences.getCleanedSize();
        assertTrue(cleaned, cleaned.endsWith("MB") && !cleaned.equals(StringUtils.formatBytes(0)));
        assertEquals(cleaned, text(screen, R.id.cleaned_trash_size));
        assertTrue(text(screen, R.id.trash_size).endsWith(" MB Trash"));
        // No ad network serves ads under test, so the only trace of the interstitial is this log
        // line for placement 4.
        assertTrue(ShadowLog.getLogsForTag("AdNetwork").toString().contains("no interstitial served for placement 4"));
    }

    @Test
    public void reopeningWithinFiveMinutesOfACleanShowsTheCleanedPage() throws Exception {
        // Four minutes ago falls inside the five-minute window, so the cleaned page opens and no
        // scan is shown.
        BoostPreferences.getInstance().setLastCleanTime(System.currentTimeMillis() - 4 * 60 * 1000);
        BoostPreferences.getInstance().setCleanedSize("12.3MB");
        Activity screen = launch(launcherIntent()).get();
        assertEquals(View.GONE, screen.findViewById(R.id.main_content).getVisibility());
        assertEquals("12.3MB", text(screen, R.id.cleaned_trash_size));

        // Six minutes ago is past the window, so the launch runs a normal scan and the button is
        // enabled once it ends.
        BoostPreferences.getInstance().setLastCleanTime(System.currentTimeMillis() - 6 * 60 * 1000);
        screen = launch(launcherIntent()).get();
        finishBackground();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_content).getVisibility());
        assertTrue(screen.findViewById(R.id.main_clean_button).isEnabled());
    }
}
