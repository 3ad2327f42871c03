/*
 * Contract for one row of RecyclerViewAdapter: a layout id to inflate, a holder for that view, and
 * the code that fills it.
 */
package com.zennotec.qdwireless.items;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public interface RecycleItemInterface {
    /**
     * 初始化itemView
     */
    RecyclerView.ViewHolder getViewHolder(View v);
    /**
     * 处理itemView
     */
    public void handleView(RecyclerView.ViewHolder holder, int position);
    /**
     * 返回view type
     */
    int getViewType();
}
