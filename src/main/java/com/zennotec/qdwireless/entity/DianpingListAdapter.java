/*
 * Shows a list of DianpingListItemEntity rows, reusing recycled rows through a ViewHolder kept in
 * each row's tag. For each row, getView loads the subject image through the shared ImageLoader and
 * fills in the address and name. It formats the per-person price, picks a score drawable in
 * half-point steps, and sets the type label from the string given at construction.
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

public class DianpingListAdapter extends BaseAdapter {

    Context mContext;
    String typeString;
    /**
     * The constructor stores this list by reference, so later getCount and getView calls read the
     * caller's current list.
     */
    ArrayList<DianpingListItemEntity> dianpingListItemEntitys;

    public DianpingListAdapter(Context context,
                               ArrayList<DianpingListItemEntity> dianpingListEntity, String type) {
        mContext = context;
        dianpingListItemEntitys = dianpingListEntity;
        typeString = type;
    }

    @Override
    public int getCount() {
        return dianpingListItemEntitys.size();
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
        final ViewHolder holder;
        // A recycled row brings its holder in the tag, which skips both inflation and view lookup.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dianping_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        DianpingListItemEntity dianpingListItemEntity = dianpingListItemEntitys.get(position);

        // The image, name and address are set on every bind, overwriting whatever a recycled row
        // last showed.
        ImageLoader.getInstance().displayImage(dianpingListItemEntity.getSubjectimage(), holder.mDianpingListItemImageView);
        holder.mDianpingListItemLocation.setText(dianpingListItemEntity.getAddress());
        holder.mDianpingListItemName.setText(dianpingListItemEntity.getSubject());
        if (BasicUtils.judgeNotNull(dianpingListItemEntity.getRenjun())) {
            // A renjun value of 80, for example, displays as ￥80/人. When judgeNotNull rejects the
            // value, the text is set to an empty string, so a recycled row does not keep the
            // previous price.
            holder.mDianpingListItemPrice.setText("￥" + dianpingListItemEntity.getRenjun() + "/人");
        } else {
            holder.mDianpingListItemPrice.setText("");
        }

        // Half-point bands choose the drawable: a score of 3.2 fails every test up to 3.0 and
        // matches the 3.5 test, giving dp_score_35, while any score of 0.5 or less gets
        // dp_score_05.
        if (dianpingListItemEntity.getScore() <= 0.5) {
            holder.mDianpingListItemRate.setImageResource(R.drawable.dp_score_05);
        } else if (dianpingListItemEntity.getScore() <= 1.0) {
            holder.mDianpingListItemRate.setImageResource(R.drawable.dp_score_10);
        } else if (dianpingListItemEntity.getScore() <= 1.5) {
            holder.mDianpingListItemRate.setImageResource(R.drawable.dp_score_15);
        } else if (dianpingListItemEntity.getScore() <= 2.0) {
            holder.mDianpingListItemRate.setImageResource(R.drawable.dp_score_2);
        } else if (dianpingListItemEntity.getScore() <= 2.5) {
            holder.mDianpingListItemRate.setImageResource(R.drawable.dp_score_25);
        } else if (dianpingListItemEntity.getScore() <= 3.0) {
            holder.mDianpingListItemRate.setImageResource(R.drawable.dp_score_3);
        } else if (dianpingListItemEntity.getScore() <= 3.5) {
            holder.mDianpingListItemRate.setImageResource(R.drawable.dp_score_35);
        } else if (dianpingListItemEntity.getScore() <= 4.0) {
            holder.mDianpingListItemRate.setImageResource(R.drawable.dp_score_4);
        } else if (dianpingListItemEntity.getScore() <= 4.5) {
            holder.mDianpingListItemRate.setImageResource(R.drawable.dp_score_45);
        } else if (dianpingListItemEntity.getScore() <= 5.0) {
            holder.mDianpingListItemRate.setImageResource(R.drawable.dp_score_5);
        }
        holder.mDianpingListItemType.setText(typeString);
        holder.mDianpingListItemType.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches the six child views of an inflated row. ButterKnife fills the annotated fields in the
     * constructor.
     */
    static class ViewHolder {
        @InjectView(R.id.dianpingListItemImageView)
        ImageView mDianpingListItemImageView;
        @InjectView(R.id.dianpingListItemName)
        TextView mDianpingListItemName;
        @InjectView(R.id.dianpingListItemRate)
        ImageView mDianpingListItemRate;
        @InjectView(R.id.dianpingListItemPrice)
        TextView mDianpingListItemPrice;
        @InjectView(R.id.dianpingListItemLocation)
        TextView mDianpingListItemLocation;
        @InjectView(R.id.dianpingListItemType)
        TextView mDianpingListItemType;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
