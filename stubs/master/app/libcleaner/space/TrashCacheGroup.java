// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.space;

import master.app.libcleaner.trash.TrashType;

public class TrashCacheGroup extends TrashGroup {
    public TrashCacheGroup() {
        super("App Trash", TrashType.APP_TRASH_FILE);
    }
}
