/*
 * Drives one Robolectric run of the launcher screen and writes its state to standard output as
 * plain lines, with every read of the screen going through CleanScreen; the order that matters is
 * storage, then launch, then finishBackground, then the reads.
 */
package app.master.boostmaster;

import android.app.Activity;
import android.content.Intent;

import com.master14.secure.clean.power.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

/**
 * Starts the app as a device would (the README's start command): the launcher screen is opened
 * through the manifest's launcher intent, its scan runs, and the screen is printed. The device's
 * external storage is a new empty folder, or the folder given with -Dstorage=.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // This applies only when the property is given, and it must come before the launch below.
        // toAbsolutePath resolves a relative value against the test's working directory.
        if (System.getProperty("storage") != null) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")).toAbsolutePath());
        }
        Intent intent = CleanScreen.launcherIntent();
        Activity screen = CleanScreen.launch(intent).get();
        CleanScreen.finishBackground();
        // getComponent must not be null here, so the launcher intent has to name its class
        // explicitly.
        System.out.println("Started " + intent.getComponent().getClassName());
        System.out.println("Title:  " + CleanScreen.text(screen, R.id.main_title_text));
        System.out.println("Header: " + CleanScreen.text(screen, R.id.top_size) + " " + CleanScreen.text(screen, R.id.top_unit)
                + " | " + CleanScreen.text(screen, R.id.top_status) + " | " + CleanScreen.text(screen, R.id.top_description));
        for (String row : CleanScreen.shownList(screen)) {
            System.out.println(row);
        }
        // The launched layout must contain main_clean_button, since a null from findViewById would
        // end the run with an exception.
        System.out.println("Clean button enabled: " + screen.findViewById(R.id.main_clean_button).isEnabled());
    }
}
