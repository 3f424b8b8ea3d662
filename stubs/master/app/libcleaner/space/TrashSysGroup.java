// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.space;

import master.app.libcleaner.trash.TrashType;

public class TrashSysGroup extends TrashGroup {
    public TrashSysGroup() {
        super("Cache", TrashType.THUMBNAIL, TrashType.TEMP_FILE, TrashType.LOG_FILE, TrashType.EMPTY_FOLDER);
    }
}
