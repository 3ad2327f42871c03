/*
 * Holds the three views of one activity-block row, found once by id when the holder is built, so
 * binding code reaches them without searching again.
 */
package com.zennotec.qdwireless.items;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

public class ActivityViewHolder extends RecyclerView.ViewHolder {
    RecyclerView activityList;
    RelativeLayout newsBar;
    TextView barTitle;
    public ActivityViewHolder(View itemView) {
        super(itemView);
        activityList = (RecyclerView) itemView.findViewById(R.id.activity_list);
        newsBar = (RelativeLayout) itemView.findViewById(R.id.bar);
        barTitle = (TextView) itemView.findViewById(R.id.bar_title);
    }
}
