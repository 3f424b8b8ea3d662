// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.trash;

public interface ITrashScanListener {
    void onScanStart();

    void onScanStart(boolean deep);

    void onScanTypeStart(TrashType type);

    /** size is the running total of bytes found; percent runs to 100. */
    void onProgressUpdate(boolean deep, String description, int percent, long size);

    void onScanTypeFinish(boolean deep, TrashType type, long value);

    void onScanFinish();

    void onScanFinish(boolean deep);

    void onScanStop(boolean deep);
}
