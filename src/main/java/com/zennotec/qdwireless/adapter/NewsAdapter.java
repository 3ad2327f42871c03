package com.zennotec.qdwireless.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.util.ToolsUtil;

import java.util.ArrayList;

/**
 * Rows of the older home's news section (HomeNewsFragment): title, reads, picture; a tap opens
 * the article page by its aid.
 */
public class NewsAdapter extends BaseAdapter {

    private final Context ctx;
    private final ArrayList<ContentValues> data;

    public NewsAdapter(Context ctx, ArrayList<ContentValues> data) {
        this.ctx = ctx;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.home_news_item, parent, false);
        }
        final ContentValues item = data.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getAsString("title"));
        ((TextView) view.findViewById(R.id.tv_read)).setText(item.getAsString("click") + "阅读");
        Glide.with(ctx).load(item.getAsString("cover")).into((ImageView) view.findViewById(R.id.iv_logo));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://city.newsportal.example/app/news/detail?id=" + item.getAsString("aid");
                ToolsUtil.startWebAct(ctx, url, true, false, item.getAsString("title"));
            }
        });
        return view;
    }
}
