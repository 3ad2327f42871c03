/*
 * Feeds an ExpandableListView with category headers, each expanding into one child row that holds
 * a FunctionGridAdapter grid of that group's items. A selectable flag is handed to every grid, and
 * setSelectable refreshes the list so that visible grids are rebuilt with it. Taps on grid cells
 * report the group index, the cell index and the item's selection state flipped, leaving the item
 * itself unchanged for the listener to update.
 */
package home;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ListGridView;

import java.util.ArrayList;

import entity.ContentItem;

public class SelectableExpandableAdapter extends BaseExpandableListAdapter {
    private OnChildClickListener listener;
    private Context context = null;
    private ArrayList<ContentValues> groups = null;
    private ArrayList<ArrayList<ContentItem>> children = null;
    /**
     * Given to each new FunctionGridAdapter in getChildView; a change reaches the grids only
     * through setSelectable, which triggers the rebind.
     */
    private boolean selectable = false;

    public interface OnChildClickListener {
        /**
         * status is the state the item should move to: 1 when it is not currently selected, 0 when
         * it is.
         */
        void onChildClick(int groupPosition, int childPosition, int status);
    }

    public SelectableExpandableAdapter(Context context, ArrayList<ContentValues> groups, ArrayList<ArrayList<ContentItem>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // Rebinds the visible rows, so getChildView builds new grid adapters carrying the new
        // flag.
        notifyDataSetChanged();
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.listener = onChildClickListener;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public int getChildType(int groupPosition, int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }

    public int getChildTypeCount() {
        return super.getChildTypeCount();
    }

    public android.view.View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(this.context, R.layout.ex_ch_item, null);
        }
        // children must have an entry for every group index, matched by position with groups.
        final ArrayList groupItems = this.children.get(groupPosition);
        ListGridView listGridView = (ListGridView) view.findViewById(R.id.item_grid);
        // A new grid adapter is created on every bind, including recycled rows, so the grid
        // reflects the current flag and items.
        FunctionGridAdapter functionGridAdapter = new FunctionGridAdapter(this.context, groupItems);
        functionGridAdapter.setSelectable(this.selectable);
        listGridView.setAdapter(functionGridAdapter);
        listGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Read at tap time, so the flip uses the item's latest state: selected 1 reports
                // 0, and any other value, such as 0 or 2, reports 1.
                ContentItem contentItem = (ContentItem) groupItems.get(position);
                if (SelectableExpandableAdapter.this.listener != null) {
                    // Reports the toggled selection state of the tapped item.
                    SelectableExpandableAdapter.this.listener.onChildClick(groupPosition, position, contentItem.getSelected() == 1 ? 0 : 1);
                }
            }
        });
        return view;
    }

    public int getChildrenCount(int groupPosition) {
        // One child per group, the grid row, regardless of the group's item count.
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    public int getGroupTypeCount() {
        return super.getGroupTypeCount();
    }

    public android.view.View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(this.context, R.layout.ex_group, null);
        }
        ((TextView) view.findViewById(R.id.group_txt)).setText(this.groups.get(groupPosition).getAsString("cate"));
        view.setClickable(true);
        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Selection happens inside the grid, not through the expandable list's own child
        // selection.
        return false;
    }

    public boolean isEmpty() {
        return super.isEmpty();
    }

    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }
}
