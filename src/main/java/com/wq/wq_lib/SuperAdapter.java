package com.wq.wq_lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items, each row inflated from one layout and bound by dataView.
 */
public abstract class SuperAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layout;
    private final List<T> data;

    public SuperAdapter(Context context, int layout, List<T> data) {
        this.context = context;
        this.layout = layout;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        dataView(convertView, position);
        return convertView;
    }

    public abstract void dataView(View convertView, int position);
}
