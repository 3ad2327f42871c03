package com.zennotec.qdwireless.news.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the older news database (DBHelper) by table name: rows come and go as
 * ContentValues, every column as text.
 */
public class DBHandler {

	private static DBHandler instance;
	private final DBHelper helper;

	private DBHandler(Context context) {
		helper = new DBHelper(context.getApplicationContext());
	}

	public static synchronized DBHandler getInstance(Context context) {
		if (instance == null) {
			instance = new DBHandler(context);
		}
		return instance;
	}

	public List<ContentValues> selectTable(String table, String column, String value) {
		return query(table, column + "=?", new String[] { value }, null, null);
	}

	public List<ContentValues> selectTableOrdered(String table, String column, String value, String orderColumn, String direction) {
		return query(table, column + "=?", new String[] { value }, orderColumn + " " + direction, null);
	}

	public List<ContentValues> selectTableByPage(String table, int page, int size, String orderColumn, String direction) {
		return query(table, null, null, orderColumn + " " + direction, (page * size) + "," + size);
	}

	public void insertTableByName(String table, ContentValues value) {
		helper.getWritableDatabase().insert(table, null, value);
	}

	public void insertTableByName(String table, List<ContentValues> values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (ContentValues v : values) {
				db.insert(table, null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deleteTableByName(String table, String column, String value) {
		helper.getWritableDatabase().delete(table, column + "=?", new String[] { value });
	}

	public void deleteTableByNames(String table, String column, List<String> values) {
		for (String v : values) {
			deleteTableByName(table, column, v);
		}
	}

	/** Updates each row by its keyColumn value. */
	public void updateTableByName(String table, List<ContentValues> values, String keyColumn) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (ContentValues v : values) {
			db.update(table, v, keyColumn + "=?", new String[] { v.getAsString(keyColumn) });
		}
	}

	private List<ContentValues> query(String table, String where, String[] args, String order, String limit) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		Cursor c = helper.getReadableDatabase().query(table, null, where, args, null, null, order, limit);
		try {
			while (c.moveToNext()) {
				ContentValues row = new ContentValues();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.put(c.getColumnName(i), c.getString(i));
				}
				list.add(row);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
