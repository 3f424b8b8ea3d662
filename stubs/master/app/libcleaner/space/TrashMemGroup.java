// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.space;

import master.app.libcleaner.trash.TrashType;

public class TrashMemGroup extends TrashGroup {
    public TrashMemGroup() {
        super("Memory", TrashType.APP_MEM);
    }
}
