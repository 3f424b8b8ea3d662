/*
 * Shows a single popup menu below an anchor view and puts back a status bar colour when that popup
 * is dismissed. show does not read the current colour, so the caller passes the colour to restore.
 * isShowing and dismiss act on the most recent window and do nothing before the first show. A new
 * window is built on every show.
 */
package app.master.boostmaster.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.master14.secure.clean.power.app.R;

/** The popup of the ad buttons; dismissing it puts back the status bar colour that it was given. */
public class PopupMenuHelper {
    private static PopupMenuHelper instance;
    private final Context context;
    private PopupWindow popupWindow;

    private PopupMenuHelper(Context context) {
        this.context = context;
    }

    public static PopupMenuHelper getInstance(Context context) {
        // The context is compared by reference, so each activity gets a fresh helper, and a helper
        // fetched for one activity does not see another activity's popup.
        if (instance == null || instance.context != context) {
            instance = new PopupMenuHelper(context);
        }
        return instance;
    }

    public void show(final Activity activity, View anchor, int x, int y, final int statusBarColor) {
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_menu, null);
        // The final true makes the window focusable, so it takes key events and a back press
        // dismisses it before the activity sees the press.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The listener captures statusBarColor at show time, so the colour restored is the one
        // passed in, not whatever the bar shows at dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // setStatusBarColor exists only from Lollipop, so on older releases dismissing
                // restores nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(statusBarColor);
                }
            }
        });
        // x and y are offsets from the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public boolean isShowing() {
        // False before the first show, because popupWindow is still null.
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
