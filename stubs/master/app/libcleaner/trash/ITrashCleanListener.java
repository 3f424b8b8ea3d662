// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.trash;

public interface ITrashCleanListener {
    void onCleanStart();

    void onCleaned(int deleted, long cleanedSize, TrashType type);

    void onCleanFinish(long cleanedSize);
}
