// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.trash;

/** One piece of junk: a file or folder by its path, or a running process by its name. */
public class TrashItem {
    public final TrashType type;
    public final String path;
    public final long size;
    public boolean selected;

    public TrashItem(TrashType type, String path, long size) {
        this.type = type;
        this.path = path;
        this.size = size;
    }
}
