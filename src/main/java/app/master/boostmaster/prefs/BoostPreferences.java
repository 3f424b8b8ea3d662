/*
 * Reads and writes the app's clean counters, timestamps and cleaned-size text in one private
 * preferences file. Each call looks the file up again through BoostApplication.getInstance(), so
 * none of these methods may run before the application's onCreate has set that instance. Writes
 * use apply, which updates the in-memory values at once and writes the file in the background, so
 * a read straight after a write sees the new value.
 */
package app.master.boostmaster.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.master.boostmaster.BoostApplication;

public class BoostPreferences {
    private static final String NAME = "boost_preferences";
    private static final String LAST_CLEAN_TIME = "last_clean_time";
    private static final String JUNK_CLEAN_TIME = "junk_clean_time";
    private static final String CLEANED_SIZE = "cleaned_size";
    private static final String CLEAN_COUNT = "clean_count";
    private static final String RESULT_COUNT = "result_count";
    private static final String RATE_CLICK_TIME = "rate_click_time";

    /**
     * Created eagerly; it holds no state of its own, so the single instance is only an access
     * point.
     */
    private static final BoostPreferences instance = new BoostPreferences();

    public static BoostPreferences getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        // Not cached here; the platform keeps one SharedPreferences object per file name, so
        // repeated lookups share the same data.
        return BoostApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public long getLastCleanTime() {
        // Zero when no clean was ever stored, which puts any check of time since the last clean
        // far in the past.
        return preferences().getLong(LAST_CLEAN_TIME, 0);
    }

    public void setLastCleanTime(long time) {
        preferences().edit().putLong(LAST_CLEAN_TIME, time).apply();
    }

    public void setJunkCleanTime(long time) {
        preferences().edit().putLong(JUNK_CLEAN_TIME, time).apply();
    }

    public String getCleanedSize() {
        // Returns empty text when no size was ever stored.
        return preferences().getString(CLEANED_SIZE, "");
    }

    public void setCleanedSize(String size) {
        preferences().edit().putString(CLEANED_SIZE, size).apply();
    }

    public int getCleanCount() {
        // Zero until a clean stores a count.
        return preferences().getInt(CLEAN_COUNT, 0);
    }

    public void setCleanCount(int count) {
        preferences().edit().putInt(CLEAN_COUNT, count).apply();
    }

    public int getResultCount() {
        return preferences().getInt(RESULT_COUNT, 0);
    }

    public void setResultCount(int count) {
        preferences().edit().putInt(RESULT_COUNT, count).apply();
    }

    public long getRateClickTime() {
        // Zero means the rate button was never clicked; AdDisplayHelper.shouldShowRate relies on
        // that.
        return preferences().getLong(RATE_CLICK_TIME, 0);
    }

    public void setRateClickTime(long time) {
        preferences().edit().putLong(RATE_CLICK_TIME, time).apply();
    }
}
