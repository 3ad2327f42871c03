/*
 * Adds a database cache to BaseListFragment: each refresh first shows the rows stored for one
 * column value, then replaces them with the network result and writes that result back. Caching
 * only happens when the table name, column name and column value are all non-null, so the
 * no-argument constructor leaves it off.
 */
package com.zennotec.qdwireless.news.entity;

import android.content.ContentValues;
import android.os.Message;

import java.util.List;

public abstract class CacheListFragment extends BaseListFragment{
	
	protected String cacheTableName;
	protected String cacheTableColumnName;
	protected String cacheTableColumnValue;
	
	public CacheListFragment() {
	}
	public CacheListFragment(String url,String cacheTableName,String cacheTableColumnName,String cacheColumnValue) {
		super(url);
		this.cacheTableColumnName=cacheTableColumnName;
		this.cacheTableColumnValue=cacheColumnValue;
		this.cacheTableName=cacheTableName;
	}
	
	@Override
	protected void refreshLvData() {
		this.getStoredLvDataFromDB();
		super.refreshLvData();
	}
	
	@Override
	protected void handleRefreshMessage(Message msg) {
		super.handleRefreshMessage(msg);
		// Runs after every refresh reply, including a failed or empty one, in which case the rows
		// currently shown are written back unchanged.
		this.storeLvDataInDB(lvData);
	}
	
	
	/**
	 * 在数据库中存储lvData数据
	 */
	protected void storeLvDataInDB(List<ContentValues> data){
		if(cacheTableName!=null&&cacheTableColumnName!=null&&cacheTableColumnValue!=null){
			// Rows for this column value are deleted before the insert, so repeated refreshes do
			// not pile up duplicates.
			DBHandler.getInstance(getActivity()).deleteTableByName(this.cacheTableName, this.cacheTableColumnName, this.cacheTableColumnValue);
			DBHandler.getInstance(getActivity()).insertTableByName(this.cacheTableName,data);
		}
	}
	
	/**
	 * 从数据库中读取lvData数据
	 */
	protected void getStoredLvDataFromDB(){
		if(cacheTableName!=null&&cacheTableColumnName!=null&&cacheTableColumnValue!=null){		
		lvData.clear();
		List<ContentValues> dbRes=DBHandler.getInstance(getActivity()).selectTable(this.cacheTableName,this.cacheTableColumnName,this.cacheTableColumnValue);
		for(ContentValues value:dbRes){
			lvData.add(value);
		}
		// The check covers calls made before onCreateView has created the adapter.
		if(lvAdapter != null){
		lvAdapter.notifyDataSetChanged();
		}
		}
	}
	
	

}
