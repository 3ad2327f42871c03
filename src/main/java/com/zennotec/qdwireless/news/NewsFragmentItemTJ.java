/*
 * A NewsFragmentItem variant in which list rows and banner entries all open the image browser.
 * Each tap passes the "id" of the ContentValues stored as the tapped view's tag. The type string
 * is "NewsFragmentItemTJ", and the lifecycle overrides only call the base class.
 */
package com.zennotec.qdwireless.news;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zennotec.qdwireless.news.entity.ImageBrowserActivity;

public class NewsFragmentItemTJ extends NewsFragmentItem {
	/**
	 * Android recreates fragments through the no-argument constructor, so these arguments are not
	 * supplied on that path.
	 */
	@SuppressLint("ValidFragment")
	public NewsFragmentItemTJ(String url, String tableName, String columnName, String columnValue) {
		super(url, tableName, columnName, columnValue);
	}
	public NewsFragmentItemTJ() {
	}
	
	@Override
	public String getType() {
		return "NewsFragmentItemTJ";
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// The row view's tag must be the row's ContentValues, or the cast fails.
		ContentValues value = (ContentValues) view.getTag();
		Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
		intent.putExtra("id", value.getAsString("id"));
		LauncherHelper.startActivity(getActivity(), intent);
	}
	
	@Override
	protected AdapterView.OnItemClickListener getADItemListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {		
				ContentValues value = (ContentValues) view.getTag();
				if (!"pic".equals(value.getAsString("newstype"))) {
					Intent intent = new Intent(NewsFragmentItemTJ.this.getActivity(), ImageBrowserActivity.class);
					intent.putExtra("id", value.getAsString("id"));
					LauncherHelper.startActivity(NewsFragmentItemTJ.this.getActivity(), intent);
				} else {
					Intent intent = new Intent(NewsFragmentItemTJ.this.getActivity(), ImageBrowserActivity.class);
					intent.putExtra("id", value.getAsString("id"));
					LauncherHelper.startActivity(NewsFragmentItemTJ.this.getActivity(), intent);
				}
			}
		};
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
