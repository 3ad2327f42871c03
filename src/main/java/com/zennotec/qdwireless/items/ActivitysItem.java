/*
 * Describes one row of a recycler list: a titled bar above a nested, vertically listed set of
 * activities. getViewType returns the layout resource id, which doubles as the row type.
 * getViewHolder wraps the inflated view in an ActivityViewHolder, and handleView fills that holder
 * from the state given to the constructor.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.ToolsUtil;

import java.util.ArrayList;

public class ActivitysItem implements RecycleItemInterface{

    private ReActivityAdapter adapter;
    private String barTitle;
    private Context context;
    private int newsType;

    public ActivitysItem(Context context, ArrayList<ContentValues> dataList,
                         String barTitle, int newsType){
        // The adapter is built once here and reused on every bind, so rebinding the row does not
        // rebuild the list data.
        this.adapter = new ReActivityAdapter(dataList,context);
        this.context = context;
        this.barTitle = barTitle;
        this.newsType = newsType;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder viewHolder, int position) {
        ActivityViewHolder view = (ActivityViewHolder) viewHolder;
        view.activityList.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off so the inner list moves with the outer list instead of scrolling
        // on its own.
        view.activityList.setNestedScrollingEnabled(false);
        view.activityList.setAdapter(adapter);
        view.barTitle.setText(barTitle);
        view.newsBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the bar opens a fixed activity-list web page under a fixed title.
                ToolsUtil.startWebAct(context, "http://city.newsportal.example/function/house/actlist",false,false,"近日活动");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new ActivityViewHolder(itemView);
    }

    @Override
    public int getViewType() {
        return R.layout.recylerview_activity_item;
    }
}
