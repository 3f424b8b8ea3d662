// Stand-in for the maker's cleaner library (not published): a small working replacement.
package master.app.libcleaner.trash;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** What the quick and the deep scan found, by type. */
public class TrashesData {
    private final Map<TrashType, List<TrashItem>> trashQuick = new EnumMap<>(TrashType.class);
    private final Map<TrashType, List<TrashItem>> trashDeep = new EnumMap<>(TrashType.class);

    public Map<TrashType, List<TrashItem>> getTrashQuick() {
        return trashQuick;
    }

    public Map<TrashType, List<TrashItem>> getTrashDeep() {
        return trashDeep;
    }

    Map<TrashType, List<TrashItem>> getTrash(boolean deep) {
        return deep ? trashDeep : trashQuick;
    }

    void add(boolean deep, TrashItem item) {
        List<TrashItem> items = getTrash(deep).get(item.type);
        if (items == null) {
            items = new ArrayList<>();
            getTrash(deep).put(item.type, items);
        }
        items.add(item);
    }

    /** Selects every item found. */
    public void loadCheckDefault(boolean deep) {
        for (List<TrashItem> items : getTrash(deep).values()) {
            for (TrashItem item : items) {
                item.selected = true;
            }
        }
    }

    public long getSize(boolean deep) {
        long size = 0;
        for (TrashType type : getTrash(deep).keySet()) {
            size += getTrashSizeByType(type, deep);
        }
        return size;
    }

    public long getSelectedTrahSize(boolean deep) {
        long size = 0;
        for (List<TrashItem> items : getTrash(deep).values()) {
            for (TrashItem item : items) {
                if (item.selected) size += item.size;
            }
        }
        return size;
    }

    public long getTrashSizeByType(TrashType type, boolean deep) {
        long size = 0;
        List<TrashItem> items = getTrash(deep).get(type);
        if (items != null) {
            for (TrashItem item : items) {
                size += item.size;
            }
        }
        return size;
    }
}
