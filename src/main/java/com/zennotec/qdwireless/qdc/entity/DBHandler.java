package com.zennotec.qdwireless.qdc.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * One DBHelper (BBS.db) for the whole app: rows of a table by one column's value, and inserts.
 */
public class DBHandler {
	private static DBHandler instance;
	private final DBHelper helper;

	private DBHandler(Context ctx) {
		helper = new DBHelper(ctx.getApplicationContext());
	}

	public static synchronized DBHandler getInstance(Context ctx) {
		if (instance == null)
			instance = new DBHandler(ctx);
		return instance;
	}

	public List<ContentValues> selectTable(String table, String column, String value) {
		List<ContentValues> res = new ArrayList<ContentValues>();
		Cursor c = helper.getReadableDatabase().query(table, null, column + "=?",
				new String[] { value }, null, null, null);
		while (c.moveToNext()) {
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, row);
			res.add(row);
		}
		c.close();
		return res;
	}

	/** Returns the new row id, or -1 when the insert failed. */
	public int insertTableByName(String table, ContentValues value) {
		SQLiteDatabase db = helper.getWritableDatabase();
		return (int) db.insert(table, null, value);
	}
}
