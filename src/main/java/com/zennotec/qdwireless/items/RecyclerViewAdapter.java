/*
 * Shows a list of RecycleItemInterface rows plus an optional footer row. Each content row's view
 * type is its position plus an offset, baseCount. onCreateViewHolder maps that type back to the
 * row, which inflates its own layout and creates its own holder. Raising the offset in clear or
 * notifyDataChanged gives rows new types after a refresh.
 */
package com.zennotec.qdwireless.items;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ArrayList<RecycleItemInterface> dataList;
    private Context context;
    /**
     * View type reserved for the footer row, which follows all content rows.
     */
    private int TypeFooter = 1000000;
    private int loadState = 1;

    // offset added to item view types so old view holders are not reused after a refresh
    private int baseCount = 0;
    // one past the highest row type handed out, so a refresh after more than 100 rows still moves past them
    private int typeEnd = 0;

    public RecyclerViewAdapter(Context context,ArrayList<RecycleItemInterface> dataList){
        this.context=context;
        this.dataList=dataList;
    }
    public void setFooterItem(RecycleItemInterface footer){
        this.footerItem=footer;
    }
    private RecycleItemInterface footerItem;
    public void setNeedLoadMore(){
        setFooterItem(new LoadMoreItem());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view;
        if(viewType == TypeFooter){
            view= LayoutInflater.from(parent.getContext()).inflate(footerItem.getViewType(), parent, false);
            if(footerItem instanceof LoadMoreItem)
                ((LoadMoreItem)footerItem).setState(loadState);
            return footerItem.getViewHolder(view);
        }else {
            // Undoes the offset from getItemViewType, e.g. with baseCount 120, type 123 maps to
            // row 3.
            RecycleItemInterface contentItem=dataList.get(viewType-baseCount);
            view=LayoutInflater.from(parent.getContext()).inflate(contentItem.getViewType(), parent, false);
            return contentItem.getViewHolder(view);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Records one past the highest content type returned, e.g. baseCount 0 and position 119
        // make typeEnd 120.
        if (position < dataList.size()) typeEnd = Math.max(typeEnd, baseCount + position + 1);
        return position>=dataList.size()?TypeFooter:baseCount+position;
    }

    public void updateLoadState(int state){
        loadState = state;
        if(footerItem !=null && footerItem instanceof LoadMoreItem)
            ((LoadMoreItem)footerItem).setState(loadState);
    }
    public void clear(){
        // Moves the offset past the current number of rows; the list itself is left as it is.
        baseCount += dataList.size();
    }
    public void notifyDataChanged(){
        this.notifyDataSetChanged();
        // The new offset rises by at least 100 and moves past every type handed out; with
        // baseCount 0 and 120 rows seen it becomes 120, so row 0 then reports type 120.
        baseCount = Math.max(baseCount + 100, typeEnd);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position>=dataList.size()){
            if(footerItem!=null)
                footerItem.handleView(holder,position);
        }else {
            RecycleItemInterface contentItem=dataList.get(position);
            contentItem.handleView(holder,position);
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one row only when one is set.
        return this.dataList.size()+(footerItem!=null?1:0);
    }
}
