// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.space;

import master.app.libcleaner.trash.TrashItem;

/** A row of the junk list; its checked flag is its item's selection, which is what clean removes. */
public class TrashViewItem {
    private final TrashItem item;

    public TrashViewItem(TrashItem item) {
        this.item = item;
    }

    public String getName() {
        return item.path.substring(item.path.lastIndexOf('/') + 1);
    }

    public long getSize() {
        return item.size;
    }

    public boolean isChecked() {
        return item.selected;
    }

    public void setChecked(boolean checked) {
        item.selected = checked;
    }
}
