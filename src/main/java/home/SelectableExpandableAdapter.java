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
 * Like the category adapter, but each grid can show selection state, switched for all groups at
 * once.
 */
public class SelectableExpandableAdapter extends BaseExpandableListAdapter {
    private OnChildClickListener listener;
    private Context context = null;
    private ArrayList<ContentValues> groups = null;
    private ArrayList<ArrayList<ContentItem>> children = null;
    private boolean selectable = false;

    public interface OnChildClickListener {
        void onChildClick(int i, int i2, int i3);
    }

    public SelectableExpandableAdapter(Context context, ArrayList<ContentValues> arrayList, ArrayList<ArrayList<ContentItem>> arrayList2) {
        this.context = context;
        this.groups = arrayList;
        this.children = arrayList2;
    }

    /**
     * The change only reaches the grids through a rebind, hence the refresh.
     */
    public void setSelectable(boolean z) {
        this.selectable = z;
        notifyDataSetChanged();
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.listener = onChildClickListener;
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
     * A recycled view is reused, but the grid always gets a new adapter built with the current
     * selectable flag.
     */
    public android.view.View getChildView(final int i, final int i2, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(this.context, R.layout.ex_ch_item, null);
        }
        final ArrayList arrayList = this.children.get(i);
        ListGridView listGridView = (ListGridView) view.findViewById(R.id.item_grid);
        // The selectable flag is copied into the grid adapter at bind time; later changes need
        // another bind.
        FunctionGridAdapter functionGridAdapter = new FunctionGridAdapter(this.context, arrayList);
        functionGridAdapter.setSelectable(this.selectable);
        listGridView.setAdapter(functionGridAdapter);
        listGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
                // The grid position indexes the list captured when the row was bound.
                ContentItem contentItem = (ContentItem) arrayList.get(position);
                if (SelectableExpandableAdapter.this.listener != null) {
                    // Reports the toggled selection state of the tapped item.
                    SelectableExpandableAdapter.this.listener.onChildClick(i, position, contentItem.getSelected() == 1 ? 0 : 1);
                }
            }
        });
        return view;
    }

    public int getChildrenCount(int i) {
        // One child per group; the grid inside it holds every item of that group.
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
}
