/*
 * Shows function entries grouped by category in an expandable list. Each group header shows its
 * cate text, and each group has one child row holding a grid of that group's FunctionData built
 * with MfunctionListGridAdapter. The edit flag set through setIsEdit is handed to every grid
 * adapter created while drawing. Tapping a grid item does not change the data here. It reports the
 * group index, the item position and the opposite of the item's current status to
 * OnItemChangeListener, leaving any update to that listener.
 */
package com.zennotec.qdwireless.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.data.FunctionData;
import com.zennotec.qdwireless.view.ListGridView;

import java.util.ArrayList;

public class ExHomeFunctionAdapter extends BaseExpandableListAdapter {

    private ArrayList<ContentValues> groupList=null;
    private ArrayList<ArrayList<FunctionData>> dataList=null;

    private Context context=null;

    private OnItemChangeListener listener;

    /**
     * Edit mode passed to each new grid adapter; it is false until setIsEdit is called.
     */
    private boolean isEdit=false;

    public ExHomeFunctionAdapter(Context context, ArrayList<ContentValues> groupList, ArrayList<ArrayList<FunctionData>> dataList)
    {
            this.context=context;
            this.groupList=groupList;
            this.dataList=dataList;
    }

    public void setIsEdit(boolean state)
    {
        isEdit=state;
        // The refresh redraws the child rows, so their grids are rebuilt with the new flag instead
        // of keeping the old one.
        notifyDataSetChanged();
    }


    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getChildTypeCount() {
        return super.getChildTypeCount();
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    @Override
    public int getGroupTypeCount() {
        return super.getGroupTypeCount();
    }





    @Override
    public int getGroupCount() {
        return groupList.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }


    @Override
    public int getChildrenCount(int groupPosition) {

        // One child per group, the whole grid. For example, a group with 12 entries still reports
        // 1 child.
        return 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        if(convertView == null){
            convertView = View.inflate(context, R.layout.ex_group, null);
        }
        ContentValues group=groupList.get(groupPosition);
        TextView  t =((TextView)convertView.findViewById(R.id.group_txt));
        t.setText(group.getAsString("cate"));
        // A clickable header consumes its own touches, so tapping it does not reach the list's
        // group click handling.
        convertView.setClickable(true);
        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return null;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * @param groupIndex    组的索引
     * @param childPosition 在组中孩子的索引
     * @param isLastChild   是不是最后一个孩子
     * @param convertView   可复用的条目视图
     * @param parent        父视图
     *
     */
    @Override
    public View getChildView(final int groupIndex, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = View.inflate(context, R.layout.ex_ch_item, null);
        }

        // data is final so the listener looks up the tapped entry in the same list that fills the
        // grid.
        final ArrayList<FunctionData> data=dataList.get(groupIndex);

        ListGridView group = (ListGridView)convertView.findViewById(R.id.item_grid);

        // A new adapter is created on every draw, including for reused rows, so the grid gets the
        // current list and the current edit flag.
        MfunctionListGridAdapter grid=new MfunctionListGridAdapter(context,data);

        grid.setIsEdit(isEdit);

        group.setAdapter(grid);

        //点击时切换条目状态
        group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FunctionData clickData = data.get(position);

                // The reported status flips around 1: status 1 reports 0, and any other value
                // reports 1. For example, 0 becomes 1, and 2 also becomes 1. Taps are dropped
                // while no listener is set.
                if(listener!=null)
                { listener.itemChange(groupIndex,position,(clickData.getStatus()==1?0:1));}
            }
       });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable in the list, so item taps arrive only through the grid's own
        // listener.
        return false;
    }


    public void setOnItemChangeListener(OnItemChangeListener listener)
    {this.listener=listener;}

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Callback receiving the group index, the item index within that group, and the requested new
     * status.
     */
    public interface OnItemChangeListener{

        public void itemChange(int parentPosition,int Position,int status);
    }

}
