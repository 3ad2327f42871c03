package com.zennotec.qdwireless.dianping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.entity.DianpingDetailPhotoitem;

import java.util.ArrayList;

/**
 * The album grid: one cell per shop photo, showing its image.
 */
public class DianpingAlbumGridViewItemAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<DianpingDetailPhotoitem> photoList;

    public DianpingAlbumGridViewItemAdapter(Context context, ArrayList<DianpingDetailPhotoitem> photoList) {
        this.mContext = context;
        this.photoList = photoList;
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoList.get(position);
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
        ImageLoader.getInstance().displayImage(photoList.get(position).getSubjectimage(), (ImageView) convertView);
        return convertView;
    }
}
