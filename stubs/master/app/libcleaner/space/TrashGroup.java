// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.space;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import master.app.libcleaner.trash.TrashItem;
import master.app.libcleaner.trash.TrashType;

/** One group of the junk list: the items of its types. */
public abstract class TrashGroup {
    private final String name;
    private final TrashType[] types;
    private final List<TrashViewItem> childItems = new ArrayList<>();

    protected TrashGroup(String name, TrashType... types) {
        this.name = name;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public void fillTrashes(Map<TrashType, List<TrashItem>> trashes) {
        childItems.clear();
        for (TrashType type : types) {
            List<TrashItem> items = trashes.get(type);
            if (items == null) continue;
            for (TrashItem item : items) {
                childItems.add(new TrashViewItem(item));
            }
        }
    }

    public boolean shouldBeDisplayed() {
        return !childItems.isEmpty();
    }

    public List<TrashViewItem> getChildItems() {
        return childItems;
    }

    public long getSize() {
        long size = 0;
        for (TrashViewItem item : childItems) {
            size += item.getSize();
        }
        return size;
    }
}
