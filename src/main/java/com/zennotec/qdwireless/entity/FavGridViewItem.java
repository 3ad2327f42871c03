/*
 * Holds one favourite tile: its title, icon resource id, type string, the key used to find its
 * stored record, and whether its delete button shows. The constructor fixes the span at 1 and the
 * description at the empty string; only the key, the type and the delete flag have setters.
 */
package com.zennotec.qdwireless.entity;

public class FavGridViewItem {
	boolean isDelShow=false;//是否显示删除按钮
	/**
	 * Compared with the IndexFav KeyValue column when the tile is deleted in
	 * FavGridViewItemAdapter.
	 */
	String keyString;
	String mTypes;
	public String getKeyString() {
        return keyString;
    }

    public void setKeyString(String keyString) {
        this.keyString = keyString;
    }

    int mIcon;
	String mTitle;
	int mSpans;
	String mDescription; 

	public FavGridViewItem( String title,
			int icon,String types,String keyValues,boolean isDelShow) {
		mIcon = icon;
		mTitle = title;
		mSpans = 1;
		mDescription = "";
		mTypes=types;
		this.isDelShow=isDelShow;
		keyString=keyValues;
	}

	
	public boolean isDelShow() {
        return isDelShow;
    }

    public void setDelShow(boolean isDelShow) {
        this.isDelShow = isDelShow;
    }

    public String getmTypes() {
        return mTypes;
    }

    public void setmTypes(String mTypes) {
        this.mTypes = mTypes;
    }

    public int getSpans() {
		return mSpans;
	}

	public String getDescription() {
		return mDescription;
	}

	public int getIcon() {
		return mIcon;
	}

	public String getTitle() {
		return mTitle;
	}
}
