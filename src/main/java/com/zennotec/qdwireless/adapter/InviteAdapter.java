/*
 * Lists invited users with avatar, nickname and creation time. Row views are cached by position
 * and rebound on every getView call. Each call also measures the row, so getHeight can estimate
 * the list's full height from the last measured row.
 */
package com.zennotec.qdwireless.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.NotifyImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteAdapter extends BaseAdapter {

	// 存储已创建的View
    private HashMap<String, View> viewList = null;

	private Context ctx = null;

	/**
	 * Natural height of the row measured most recently. Each getView call overwrites it.
	 */
	private int listHeight = 0;

	// 邀请列表数据
	private ArrayList<ContentValues> dataList = null;

	public InviteAdapter(Context mctx, ArrayList<ContentValues> mdataList) {

		viewList = new HashMap<String, View>();

		this.ctx = mctx;

		this.dataList = mdataList;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 如果有缓存则使用缓存
		View view = viewList.get(position + "");

	    // A cached view is reused and its data rebound.
	    if (view == null) view = LayoutInflater.from(ctx).inflate(R.layout.invite_list_item,
				parent, false);

		NotifyImageView iv_user_logo = (NotifyImageView) view.findViewById(R.id.iv_user_logo);
		ContentValues inviteVal = dataList.get(position);
        TextView date_time = (TextView) view.findViewById(R.id.date_time);
        TextView nick_name = (TextView) view.findViewById(R.id.nick_name);

        date_time.setText(inviteVal.getAsString("create_time"));
        nick_name.setText(inviteVal.getAsString("name"));

        // 加载图片,头像不需要圆角图片
        Glide
            .with(ctx)
            .asBitmap()
            .load(inviteVal.getAsString("face"))
            .placeholder(R.mipmap.ic_loading_big)
            .into(iv_user_logo);

		// 记录单项高度
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Both measure specs are UNSPECIFIED, so this is the row's natural size and not a size
		// limited by its parent.
		listHeight = view.getMeasuredHeight();

		// 存储View
	    viewList.put(position + "", view);

		return view;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getHeight() {
		// Treats every row as listHeight tall, so 90 px rows and 4 items give 360. It returns 0
		// until getView has run at least once.
		return listHeight * getCount();
	}
}
