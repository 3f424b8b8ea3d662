/*
 * Keeps a static reference to the running application so code without a Context can reach it; it
 * stays null until onCreate runs.
 */
package app.master.boostmaster;

import android.app.Application;

public class BoostApplication extends Application {
    private static BoostApplication instance;

    public static BoostApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
