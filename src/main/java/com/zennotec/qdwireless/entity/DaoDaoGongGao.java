/*
 * Extends DaoDaoEntity with a separate ContentValues list that starts empty and grows only through
 * add. getList returns that same list.
 */
package com.zennotec.qdwireless.entity;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

public class DaoDaoGongGao extends DaoDaoEntity {
	private List<ContentValues> list = new ArrayList<ContentValues>();

	public List<ContentValues> getList() {
		return list;
	}

	public void add(ContentValues contentValues) {
		list.add(contentValues);
	}

}
