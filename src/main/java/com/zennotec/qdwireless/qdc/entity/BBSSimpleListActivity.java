/*
 * Base for list screens: it wires a RefreshListView to a SuperAdapter over the shared lvData list.
 * Each row's layout comes from getLvItemLayout, and each row's binding is delegated to
 * dataItemView. Subclasses fill lvData. The class declares the item-click and refresh listener
 * interfaces without implementing them, so concrete subclasses must implement both.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zennotec.qdwireless.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于帖子列表和分区信息的界面的基类
 *
 */
public abstract class BBSSimpleListActivity extends ActivityWithBackActionBar implements AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener{

	//RefreshListView --- ListView
	protected RefreshListView rlv;
	//----data--- List<ContentValues>
	protected List<ContentValues> lvData = new ArrayList<ContentValues>();
	//----adapter---
	protected SuperAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qdclub_refresh_list_view);
		rlv = (RefreshListView)findViewById(R.id.qdcRefreshListView);
		adapter = new SuperAdapter(this,getLvItemLayout(),lvData) {
			
			@Override
			public void dataView(View convertView, ContentValues value){
				dataItemView(convertView, value);
			}
		};
		// The header and footer hooks run before setAdapter, so any views a subclass adds there
		// are in place when the adapter is attached.
		addHeader();
		addFooter();
		rlv.setAdapter(adapter);
		rlv.setonRefreshListener(this);
		rlv.setOnItemClickListener(this);
		rlv.showRefreshingHead();
		
	}
	
	protected void addHeader(){
		
	};
	protected void addFooter(){
		
	};
	/**
	 * 设置listview的layout id
	 * @return
	 */
	protected abstract int getLvItemLayout();
	
	/**
	 * 处理数据与view的显示
	 * @param convertView
	 * @param value
	 */
	protected abstract void dataItemView(View convertView, ContentValues value);
}
