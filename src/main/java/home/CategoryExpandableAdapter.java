/*
 * Feeds an ExpandableListView whose groups are category headers, each expanding into a single
 * child row that holds a grid of that group's items. Header text comes from the "cate" key in
 * groups, and children holds one item list per group, matched by index, so both lists must line
 * up. Taps on grid cells go through the grid's item listener to the optional OnChildClickListener
 * with the group index, cell index and item.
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

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Optional; while it is null, cell taps are ignored.
     */
    private OnChildClickListener listener;
    private Context context = null;
    private ArrayList<ContentValues> groups = null;
    private ArrayList<ArrayList<ContentItem>> children = null;

    public CategoryExpandableAdapter(Context context, ArrayList<ContentValues> groups, ArrayList<ArrayList<ContentItem>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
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
        // Raw list, so each item is cast back on tap; children must have an entry at every group
        // index.
        final ArrayList groupItems = this.children.get(groupPosition);
        ListGridView listGridView = (ListGridView) view.findViewById(R.id.item_grid);
        // A new grid adapter is built on every bind, including recycled views, so the grid always
        // shows the current group's items.
        listGridView.setAdapter(new ItemGridAdapter(this.context, groupItems));
        listGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ContentItem contentItem = (ContentItem) groupItems.get(position);
                if (CategoryExpandableAdapter.this.listener != null) {
                    // The position passed on is the grid cell index, not the expandable list's
                    // child position, which is always 0 here.
                    CategoryExpandableAdapter.this.listener.onChildClick(groupPosition, position, contentItem);
                }
            }
        });
        return view;
    }

    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, the grid row, whatever the size of its item list.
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
        // Child rows are not selectable; taps are handled by the inner grid's item listener
        // instead.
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

    /**
     * Receives the group index, the grid cell index within that group and the tapped item.
     */
    public interface OnChildClickListener {
        void onChildClick(int groupPosition, int childPosition, ContentItem item);
    }
}
