/*
 * Shows a list of recommendation rows, each a HashMap read by the keys "name", "tuijian" and
 * "pic", and fills a row view with the name, the count text and an image. getView reuses a row's
 * ViewHolder through the view tag, so rebinding a recycled row only reassigns contents and never
 * looks the views up again.
 */
package com.zennotec.qdwireless.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DianpingRecommandListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Kept by reference as passed in; getCount reads its size on each call, so changes to this
     * list appear once the list view refreshes.
     */
    ArrayList<HashMap<String, String>> photoList;

    String typeString;


    public DianpingRecommandListAdapter(Context c, ArrayList<HashMap<String, String>> paramPhotoList) {
        mContext = c;
        photoList = paramPhotoList;

    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // 如果convertView为空，就加载layout布局并创建ViewHolder
        if (convertView != null) {
            viewHolder=(ViewHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dianping_detail_recommand_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder.mDianpingRecommandItemName.setText(photoList.get(position).get("name"));
        // A missing "tuijian" key gives null, which string concatenation renders as the text null
        // in front of the fixed suffix.
        viewHolder.mDianpingRecommandItemTuijian.setText(photoList.get(position).get("tuijian")+"人推荐");

        // The else branch matters because rows are recycled: without the placeholder, a row with
        // no picture would keep the previous row's image.
        if (BasicUtils.judgeNotNull(photoList.get(position).get("pic"))) {

            // ImageLoader loads the URL asynchronously into the view.
            ImageLoader.getInstance().displayImage(photoList.get(position).get("pic"), viewHolder.mDianpingRecommandItemImageView);

        } else {
            viewHolder.mDianpingRecommandItemImageView.setImageResource(R.drawable.wz_car_type_placeholder);

        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.dianpingRecommandItemImageView)
        ImageView mDianpingRecommandItemImageView;
        @InjectView(R.id.dianpingRecommandItemName)
        TextView mDianpingRecommandItemName;

        @InjectView(R.id.dianpingRecommandItemTuijian)
        TextView mDianpingRecommandItemTuijian;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

}
