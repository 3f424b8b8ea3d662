/*
 * Binds the junk groups and their items to an expandable list, reading scan state from lists and
 * arrays that the caller owns and keeps writing to. Group rows take their size from the finished
 * groups, from the per-group state, or from the latest complete four-entry block of sizeHistory.
 * Item rows tie a checkbox both to checkedItems and to the item's own checked flag. Expand and
 * collapse callbacks record each group's state in groupExpanded so the caller can read it back.
 * scanFinished is final, so switching to finished sizes takes a new adapter.
 */
package app.master.boostmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.master14.secure.clean.power.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.master.boostmaster.model.TrashCategoryState;
import master.app.libcleaner.space.TrashGroup;
import master.app.libcleaner.space.TrashViewItem;
import master.app.libcleaner.utils.StringUtils;

/**
 * The junk list: one row a group, one row an item. While scanning, a group shows the size of its
 * state once its types are scanned, and else the newest block of four in sizeHistory; once the scan
 * has finished, the size of the items it holds.
 */
public class TrashExpandableAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<TrashGroup> groups;
    /**
     * Indexed by group position; while scanFinished is false it must hold at least as many entries
     * as there are groups, or getGroupView throws.
     */
    private final ArrayList<TrashCategoryState> states;
    /**
     * Shared with the caller and written only by the expand and collapse callbacks, keyed by group
     * position.
     */
    private final HashMap<Integer, Boolean> groupExpanded;
    private final boolean scanFinished;
    private final ArrayList<Long> sizeHistory;
    /**
     * Indexed [group][child]; each row must be at least as long as that group's item list, or
     * binding a child throws ArrayIndexOutOfBoundsException.
     */
    private final boolean[][] checkedItems;

    /**
     * Keeps the caller's references as passed, so later changes to these collections show up at
     * the next bind.
     */
    public TrashExpandableAdapter(Context context, List<TrashGroup> groups, ArrayList<TrashCategoryState> states,
                                  HashMap<Integer, Boolean> groupExpanded, boolean scanFinished,
                                  ArrayList<Long> sizeHistory, boolean[][] checkedItems) {
        this.context = context;
        this.groups = groups;
        this.states = states;
        this.groupExpanded = groupExpanded;
        this.scanFinished = scanFinished;
        this.sizeHistory = sizeHistory;
        this.checkedItems = checkedItems;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: an id names a
        // different row once groups or items change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every field below is set again so nothing from its
        // previous group remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_trash_group, parent, false);
        TrashGroup group = groups.get(groupPosition);
        // A finished scan overrides the per-group flag, so states is not read for anything once
        // scanFinished is true.
        boolean scanned = scanFinished || states.get(groupPosition).isScanned();
        long size;
        if (scanFinished) {
            size = group.getSize();
        } else if (scanned) {
            size = states.get(groupPosition).getSize();
        } else {
            // sizeHistory grows by four a report, in group order; a block may be half written.
            int block = sizeHistory.size() / 4 * 4 - 4;
            // Example: with 10 entries, 10 / 4 * 4 - 4 = 4, so group 2 reads index 6 and the half
            // block at indexes 8 and 9 is skipped; with fewer than 4 entries, block is negative
            // and the size shows as zero.
            size = block < 0 ? 0 : sizeHistory.get(block + groupPosition);
        }
        ((TextView) view.findViewById(R.id.group_title)).setText(group.getName());
        ((TextView) view.findViewById(R.id.group_size)).setText(StringUtils.formatBytes(size));
        // The scanning indicator disappears as soon as the group is scanned, even while the rest
        // of the scan goes on.
        view.findViewById(R.id.group_scanning).setVisibility(scanned ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_trash_child, parent, false);
        final TrashViewItem item = (TrashViewItem) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.child_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.child_size)).setText(StringUtils.formatBytes(item.getSize()));
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.child_check);
        // Clearing the listener first keeps setChecked on a recycled row from firing the previous
        // row's listener and writing its old positions.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedItems[groupPosition][childPosition]);
        // The listener captures this row's positions and writes both checkedItems and the item, so
        // a caller reading either one sees the tick.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                checkedItems[groupPosition][childPosition] = checked;
                item.setChecked(checked);
            }
        });
        return view;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Recorded after the base call so groupExpanded matches what the list now shows.
        groupExpanded.put(groupPosition, true);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        groupExpanded.put(groupPosition, false);
    }
}
