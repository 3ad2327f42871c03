package com.zennotec.qdwireless.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;

import java.util.ArrayList;

/**
 * The picture grid of one comment: one cell per image URL.
 */
public class DianpingCommentGridViewItemAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> imageList;

    public DianpingCommentGridViewItemAdapter(Context context, ArrayList<String> imageList) {
        this.mContext = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.imageview_layout, parent, false);
        }
        ImageLoader.getInstance().displayImage(imageList.get(position), (ImageView) convertView);
        return convertView;
    }
}
