/*
 * Shows a rate dialog with rate and later buttons. The rate button stores the click time in
 * BoostPreferences and then opens the app's store page; that stored, non-zero time is what makes
 * AdDisplayHelper stop offering the rate card.
 */
package app.master.boostmaster.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.master14.secure.clean.power.app.R;

import app.master.boostmaster.prefs.BoostPreferences;

/** Asks the user to rate the app; "rate" remembers the click and opens the app's store page. */
public class RatePromptLauncher {
    private static RatePromptLauncher instance;
    private final Context context;

    private RatePromptLauncher(Context context) {
        this.context = context;
    }

    public static RatePromptLauncher getInstance(Context context) {
        // The context is compared by reference; a caller with a different context replaces the
        // instance.
        if (instance == null || instance.context != context) {
            instance = new RatePromptLauncher(context);
        }
        return instance;
    }

    public void show() {
        // Builds a new dialog on every call with the stored context, which must be an Activity
        // able to host a dialog window.
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before leaving the app, so the click counts even if the user
                        // never returns from the store.
                        BoostPreferences.getInstance().setRateClickTime(System.currentTimeMillis());
                        // The store address is built from the running package name, so it follows
                        // whatever package the app is built as.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }
}
