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

/**
 * Every group has exactly one child row, a grid showing all of that group's items.
 */
public class CategoryExpandableAdapter extends BaseExpandableListAdapter {
    private OnChildClickListener listener;
    private Context context = null;
    private ArrayList<ContentValues> groups = null;
    private ArrayList<ArrayList<ContentItem>> children = null;

    /**
     * The children list is indexed by group position and must hold at least as many lists as there
     * are groups.
     */
    public CategoryExpandableAdapter(Context context, ArrayList<ContentValues> arrayList, ArrayList<ArrayList<ContentItem>> arrayList2) {
        this.context = context;
        this.groups = arrayList;
        this.children = arrayList2;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public Object getChild(int i, int i2) {
        return null;
    }

    public long getChildId(int i, int i2) {
        return 0;
    }

    public int getChildType(int i, int i2) {
        return super.getChildType(i, i2);
    }

    public int getChildTypeCount() {
        return super.getChildTypeCount();
    }

    /**
     * A recycled view is reused, but its grid always gets a new adapter and click listener, so no
     * state from another group carries over.
     */
    public android.view.View getChildView(final int i, final int i2, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(this.context, R.layout.ex_ch_item, null);
        }
        final ArrayList arrayList = this.children.get(i);
        ListGridView listGridView = (ListGridView) view.findViewById(R.id.item_grid);
        listGridView.setAdapter(new ItemGridAdapter(this.context, arrayList));
        listGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
                // The grid position indexes the list captured when the row was bound, so the list
                // must not shrink while the row is shown.
                ContentItem contentItem = (ContentItem) arrayList.get(position);
                if (CategoryExpandableAdapter.this.listener != null) {
                    CategoryExpandableAdapter.this.listener.onChildClick(i, position, contentItem);
                }
            }
        });
        return view;
    }

    public int getChildrenCount(int i) {
        // One child per group; the grid inside it holds the actual items.
        return 1;
    }

    public Object getGroup(int i) {
        return null;
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int i) {
        return 0;
    }

    public int getGroupType(int i) {
        return super.getGroupType(i);
    }

    public int getGroupTypeCount() {
        return super.getGroupTypeCount();
    }

    public android.view.View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(this.context, R.layout.ex_group, null);
        }
        ((TextView) view.findViewById(R.id.group_txt)).setText(this.groups.get(i).getAsString("cate"));
        // Making the header clickable makes it consume touches itself.
        view.setClickable(true);
        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int i, int i2) {
        return false;
    }

    public boolean isEmpty() {
        return super.isEmpty();
    }

    public void onGroupCollapsed(int i) {
        super.onGroupCollapsed(i);
    }

    public void onGroupExpanded(int i) {
        super.onGroupExpanded(i);
    }

    public interface OnChildClickListener {
        void onChildClick(int i, int i2, ContentItem contentItem);
    }
}
