// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.space;

import master.app.libcleaner.trash.TrashType;

public class TrashApkGroup extends TrashGroup {
    public TrashApkGroup() {
        super("APK Files", TrashType.APK_FILE);
    }
}
