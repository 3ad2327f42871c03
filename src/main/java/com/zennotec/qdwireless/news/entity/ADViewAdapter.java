/*
 * Supplies banner image views for an ADGallery from a list of ContentValues. Each view first shows
 * a placeholder image. It then shows a cached bitmap, looked up by the name ImageURLUtil derives
 * from the "img" address. If none is cached, it starts AsyncImageLoader. On success, the callback
 * finds the target ImageView in the gallery by the address it was tagged with.
 */
package com.zennotec.qdwireless.news.entity;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zennotec.qdwireless.R;

import java.util.List;

public class ADViewAdapter extends BaseAdapter {
	private List<ContentValues> data = null;
	private LayoutInflater mInflater;
	private ADGallery adView = null;

	public ADViewAdapter(Context context, List<ContentValues> data,
			ADGallery adv) {
		this.data = data;
		this.adView = adv;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Swaps the list without notifying, so the caller has to call notifyDataSetChanged for the
	 * gallery to redraw.
	 */
	public void setData(List<ContentValues> newData) {
		data = newData;
	}

	/**
	 * A null list counts as empty.
	 */
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.zennotec_ad_view_item, null);
			Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
			convertView.setLayoutParams(params);
		}
		
		ImageView iv = (ImageView) convertView.findViewById(R.id.imgView);
		iv.setImageResource(R.drawable.zennotec_jiazai);
		String imageUrl = data.get(position).getAsString("img");
		// The callback finds this view by this tag. If the view is recycled for another address
		// first, the lookup misses and the late bitmap is not shown here.
		iv.setTag(imageUrl);
		
		Bitmap bmp = ImageCache.get(ImageURLUtil.getName(imageUrl));
		if (bmp != null) {	// already in the image cache
			iv.setImageBitmap(bmp);
		} else {
			// load the image asynchronously
			AsyncImageLoader.loadImage(new Handler(){
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == AsyncImageLoader.SUCCESS) {
						Bundle b = msg.getData();
						Bitmap bm = b.getParcelable("bm");
						String tag = b.getString("tag");
						ImageView iv = (ImageView) adView.findViewWithTag(tag);
						if (iv != null) {
							iv.setImageBitmap(bm);
						}
					}
				}
			}, data.get(position).getAsString("img"));
		}

		convertView.setTag(data.get(position));
		return convertView;
	}
}
