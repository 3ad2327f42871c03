/*
 * Creates and versions the local SQLite database. It holds three text-only tables: followed
 * boards, saved topics and stored account credentials. SQLiteOpenHelper calls onCreate on first
 * open, and onUpgrade when the stored version is lower than DB_VERSON. An upgrade drops all three
 * tables and reruns onCreate, so it discards every saved row and restores only the single seeded
 * board.
 */
package com.zennotec.qdwireless.qdc.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "BBS.db";
	/**
	 * 数据库版本号
	 */
	private static final int DB_VERSON = 4;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSON);
	}

	/**
	 * 帐户信息表
	 */
	public static final String USER_ACCOUNT_TABLE_NAME = "account";
	private final String USER_ACCOUNT_TABLE = "create table if not exists "
			+ USER_ACCOUNT_TABLE_NAME + " (username text,psw text) ;";

	/**
	 * 关注信息表
	 */
	public static final String DING_YUE_TABLE_NAME = "dingyue";
	private final String DING_YUE_TABLE = "create table if not exists "
			+ DING_YUE_TABLE_NAME + " (" + "title text,id text,"
			+ "board_describe text,board_icon text"
			+ ") ;";

	/**
	 * 收藏信息表
	 */
	public static final String SHOU_CANG_TABLE_NAME = "shoucang";
	private final String SHOU_CANG_TABLE = "create table if not exists "
			+ SHOU_CANG_TABLE_NAME + " (" + "author text,time text,click_num text,name text,reply_num text,pic text"
			+ ",topic_id text,board_id text) ;";

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(DING_YUE_TABLE);
		db.execSQL(SHOU_CANG_TABLE);
		db.execSQL(USER_ACCOUNT_TABLE);
		// Seeding runs after the tables exist, because the insert targets the subscription table
		// created above.
		insertData(db);
	}

	/**
	 * Inserts one default followed board. Only the title, id, describe and icon columns are set,
	 * matching the subscription schema.
	 */
	private void insertData(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("id", "2");
		values.put("board_icon", "http://pic.newsportal.example/p/club/icon/2.jpg");
		values.put("board_describe", "家事国事天下事--青岛“网上议事厅”青岛论坛QQ群：10000001敲门暗号：青青岛青青岛社区广告合作QQ：10000002警惕各类中奖消息谨防网络欺诈青岛论坛精华帖标准帖文删除类型有哪些青青岛社区用户名注册步骤详解高级用户会员注册办法 ");
		values.put("title", "青岛论坛");
		db.insert(DING_YUE_TABLE_NAME, null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("drop table if exists " + DING_YUE_TABLE_NAME);
		db.execSQL("drop table if exists " + SHOU_CANG_TABLE_NAME);
		db.execSQL("drop table if exists " + USER_ACCOUNT_TABLE_NAME);
		// Recreating after the drops rebuilds the same schema and seeds the default board again.
		onCreate(db);
	}

}
