/*
 * Robolectric tests of the already-cleaned page that the launcher screen shows when the last clean
 * was under five minutes ago. They cover the rate card and the extras, the rate prompt, the
 * settings and ad buttons, back handling and cancelling the notification. Preferences and ad
 * settings are written before each launch, because the page reads them when it starts.
 */
package app.master.boostmaster;

import static app.master.boostmaster.CleanScreen.finishBackground;
import static app.master.boostmaster.CleanScreen.launch;
import static app.master.boostmaster.CleanScreen.launcherIntent;
import static app.master.boostmaster.CleanScreen.run;
import static app.master.boostmaster.CleanScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.master14.secure.clean.power.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.master.boostmaster.helper.PopupMenuHelper;
import app.master.boostmaster.prefs.BoostPreferences;
import app.master.boostmaster.ui.MenuActivity;
import app.master.boostmaster.ui.OptimizeActivity;
import master.app.libad.config.AdSettings;

/** The already-cleaned page, which a clean within five minutes opens. */
@RunWith(RobolectricTestRunner.class)
public class ResultPagesTest {
    private final BoostPreferences preferences = BoostPreferences.getInstance();

    @Before
    public void cleanedAMinuteAgo() {
        // A minute ago is well inside the five-minute window, so every launch below opens the
        // cleaned page unless a test resets the time.
        preferences.setLastCleanTime(System.currentTimeMillis() - 60 * 1000);
    }

    private static void fixedNativeAd(int show) {
        // Writes AdSettings' own preferences file directly; commit is synchronous, so the next
        // launch reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences(AdSettings.NAME, Context.MODE_PRIVATE)
                .edit().putInt("fixed_native_ad_show", show).commit();
    }

    private static int visibility(Activity page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void resultPageShowsTheRateCardUntilRateIsClickedThenTheExtrasAsTheAdSettingsSay() throws Exception {
        Activity page = launch(launcherIntent()).get();
        // With no rate click stored, the time reads zero, so the rate card and its hand are shown.
        assertEquals(View.VISIBLE, visibility(page, R.id.already_cleaned_rate_layout));
        assertEquals(View.VISIBLE, visibility(page, R.id.rate_hand));
        // No fixed native ad is set, so the upper container stays hidden, and no ad is served, so
        // the ad container stays empty.
        assertEquals(View.GONE, visibility(page, R.id.cleaned_finish_ad_container_upper));
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.cleaned_finish_ad_container)).getChildCount());
        page.findViewById(R.id.already_cleaned_rate_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Any non-zero time counts as a rate click, so 1 is enough to hide the card.
        preferences.setRateClickTime(1);
        page = launch(launcherIntent()).get();
        assertEquals(View.GONE, visibility(page, R.id.already_cleaned_rate_layout));
        assertEquals(View.GONE, visibility(page, R.id.cleaned_finish_ad_container_upper));
        // A value of 1 keeps the extras: the share layout goes and the upper ad container shows.
        fixedNativeAd(1);
        page = launch(launcherIntent()).get();
        assertEquals(View.GONE, visibility(page, R.id.already_cleaned_share_layout));
        assertEquals(View.VISIBLE, visibility(page, R.id.cleaned_finish_ad_container_upper));
    }

    @Test
    public void theFifthResultPromptsForRateWhichStoresTheClickAndOpensTheStore() throws Exception {
        fixedNativeAd(1);
        // A stored count of 4 brings no prompt within a second of launch, while 5 does.
        preferences.setResultCount(4);
        launch(launcherIntent());
        run(1000);
        assertNull(ShadowDialog.getLatestDialog());

        preferences.setResultCount(5);
        Activity page = launch(launcherIntent()).get();
        run(1000);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // run(0) runs what the click posted without moving the clock.
        run(0);
        assertTrue(preferences.getRateClickTime() > 0);
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address ends with the running package's id.
        assertTrue(store.getDataString().endsWith("?id=" + page.getPackageName()));
    }

    @Test
    public void settingsOpensTheMenuScreenSlidingInFromTheRight() throws Exception {
        Activity page = launch(launcherIntent()).get();
        page.findViewById(R.id.already_cleaned_system_setting).performClick();
        Intent menu = shadowOf(page).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // The shadow records the enter animation passed to overridePendingTransition.
        assertEquals(R.anim.activity_right_enter, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
        Activity screen = launch(menu).get();
        assertEquals("Settings", text(screen, R.id.simple_title));
        screen.findViewById(R.id.simple_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void adButtonOpensThePopupWhichBackClosesPuttingBackTheStatusBarColour() throws Exception {
        Activity page = launch(launcherIntent()).get();
        // Read before the popup opens, because that is the colour the dismiss listener must put
        // back.
        int pageColour = page.getWindow().getStatusBarColor();
        page.findViewById(R.id.already_cleaned_ad_icon).performClick();
        run(500);
        assertTrue(PopupMenuHelper.getInstance(page).isShowing());
        // While the popup is open, the page gives the status bar the popup's start colour.
        assertEquals(page.getResources().getColor(R.color.pop_view_bg_start_color), page.getWindow().getStatusBarColor());
        // The focusable popup takes the back press, so the popup closes and the page stays open.
        page.onBackPressed();
        assertFalse(PopupMenuHelper.getInstance(page).isShowing());
        assertFalse(page.isFinishing());
        assertEquals(pageColour, page.getWindow().getStatusBarColor());
    }

    @Test
    public void backAfterACleanOpensTheOptimizeScreenWithTheInterstitialOnce() throws Exception {
        Activity page = launch(launcherIntent()).get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Leaving the cleaned page plays the right-exit animation.
        assertEquals(R.anim.activity_right_exit, shadowOf(page).getPendingTransitionExitAnimationResourceId());
        Intent optimize = shadowOf(page).getNextStartedActivity();
        assertEquals(OptimizeActivity.class.getName(), optimize.getComponent().getClassName());
        // The first back sends key 4 to the optimize screen.
        assertEquals(4, optimize.getIntExtra("fullscreen_adkey", 0));
        page.onBackPressed();
        // A second back starts the optimize screen without the key, so the interstitial is asked
        // for only once.
        assertFalse(shadowOf(page).getNextStartedActivity().hasExtra("fullscreen_adkey"));
        launch(optimize);
        assertTrue(ShadowLog.getLogsForTag("AdNetwork").toString().contains("no interstitial served for placement 4"));

        // A zero time puts the last clean far outside the window, so this launch runs the scan
        // screen, where back just finishes.
        preferences.setLastCleanTime(0);
        page = launch(launcherIntent()).get();
        finishBackground();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void openingFromTheNotificationCancelsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(10086, new Notification());
        // Launching with from set to notification must cancel the posted notification of this id.
        launch(launcherIntent().putExtra("from", "notification"));
        assertNull(shadowOf(notifications).getNotification(10086));
    }
}
