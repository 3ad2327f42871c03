/*
 * Presents function entries grouped by category in an expandable list. Each group header shows the
 * group's cate text, and each group has exactly one child row holding a grid of that group's
 * FunctionData items. The child row builds a fresh BmfwGridAdapter for the group's list every time
 * it is drawn. Grid taps go to an optional OnItemClickListener with the group index, the grid
 * position and the tapped entry. groupList and dataList are read by the same index, so dataList
 * needs an entry for every group.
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

public class BmfwFunctionAdapter extends BaseExpandableListAdapter {

    /**
     * Group headers and per-group item lists, paired by index.
     */
    private ArrayList<ContentValues> groupList=null;
    private ArrayList<ArrayList<FunctionData>> dataList=null;

    private Context context=null;

    private OnItemClickListener listener;

    public BmfwFunctionAdapter(Context context, ArrayList<ContentValues> groupList, ArrayList<ArrayList<FunctionData>> dataList)
    {
            this.context=context;
            this.groupList=groupList;
            this.dataList=dataList;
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

        // Each group reports one child, the grid, no matter how many items it holds. For example,
        // a group with 7 items still reports 1 child.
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

        // data is final so the click listener below looks up the tapped entry in the same list
        // that fills the grid.
        final ArrayList<FunctionData> data=dataList.get(groupIndex);

        ListGridView group = (ListGridView)convertView.findViewById(R.id.item_grid);

        // A reused convertView still gets a new adapter, so the grid always shows the current
        // group's list.
        BmfwGridAdapter grid=new BmfwGridAdapter(context,data);
        group.setAdapter(grid);

        group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FunctionData clickData = data.get(position);
                // Grid taps are ignored until setOnItemClickListener has been called.
                if(listener!=null)
                {
                    listener.itemClick(groupIndex,position,clickData);
                }


            }
        });


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable in the list, so taps are handled only by the inner grid's
        // listener.
        return false;
    }



    public void setOnItemClickListener(OnItemClickListener listener)
    {this.listener=listener;}

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Callback for grid taps. parentPosition is the group index and Position is the index within
     * that group's list.
     */
    public interface OnItemClickListener{

        public void itemClick(int parentPosition,int Position,FunctionData data);
    }

}
