/*
 * Holds the views of a news section row: the inner news list, the clickable bar and its title,
 * each found once by id and kept for every rebind.
 */
package com.zennotec.qdwireless.items;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

class NewsViewHolder extends RecyclerView.ViewHolder {
    RecyclerView newsList;
    RelativeLayout newsBar;
    TextView barTitle;
    public NewsViewHolder(View itemView) {
        super(itemView);
        newsList = (RecyclerView) itemView.findViewById(R.id.home_news_list);
        newsBar = (RelativeLayout) itemView.findViewById(R.id.news_bar);
        barTitle = itemView.findViewById(R.id.bar_title);
    }

}
