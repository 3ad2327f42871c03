/*
 * Places a nested news list and a title bar in one row of an outer list. A single CusNewsAdapter
 * is built from the data up front and attached again on every bind. Tapping the bar opens
 * CusNewsListActivity with the bar title and the news type.
 */
package com.zennotec.qdwireless.items;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.news.CusNewsListActivity;

import java.util.ArrayList;

public class NewsItem implements RecycleItemInterface {
    private CusNewsAdapter newsAdapter;

    private String barTitle;

    private int newsType;

    private Context context;

    public NewsItem(Context context, ArrayList<ContentValues> data, String barTitle, int newsType) {
        // Created once, so rebinding this row reuses the same adapter and its data.
        newsAdapter = new CusNewsAdapter(data, context);
        this.context = context;
        this.barTitle = barTitle;
        this.newsType = newsType;
    }

    @Override
    public int getViewType() {
        return R.layout.recylerview_news_item;
    }

    @Override
    public void handleView(RecyclerView.ViewHolder holder, int position) {
        NewsViewHolder specailHolder = (NewsViewHolder) holder;
        specailHolder.newsList.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off, so the inner list scrolls with the outer one rather than on its
        // own.
        specailHolder.newsList.setNestedScrollingEnabled(false);
        specailHolder.newsList.setNestedScrollingEnabled(false);
        specailHolder.newsList.setAdapter(newsAdapter);
        specailHolder.barTitle.setText(barTitle);
        specailHolder.newsBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CusNewsListActivity.class);
                // The extras are stored under the keys title and news_type, with newsType passed
                // as an int.
                intent.putExtra("title", barTitle);
                intent.putExtra("news_type", newsType);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new NewsViewHolder(view);
    }
}
