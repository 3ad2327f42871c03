/*
 * Defines the SQLite schema for the app's local database and seeds its tab configuration. The
 * framework calls onCreate the first time the database file is opened. It runs eleven CREATE TABLE
 * IF NOT EXISTS statements, then inserts the default news navigation rows and image navigation
 * rows. onUpgrade runs when DB_VERSON is raised above the stored version. It drops the same eleven
 * tables and re-runs onCreate, so every cached, favorite and reordered row is discarded on a
 * version bump. Every column is declared text, so numbers inserted into them are stored as text.
 */
package com.zennotec.qdwireless.news.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DecimalFormat;

public class DBHelper extends SQLiteOpenHelper{
	
	private static final String DB_NAME="QING_DAO_TONG.db";
	/**
	 * Raising this value triggers onUpgrade on existing installs, which wipes and recreates every
	 * table.
	 */
	private static final int DB_VERSON=1;
	public static final String NAVIGATION_TABLE_NAME="navigation";
	public static final String NEWS_CACHE_TABLE_NAME="news_cache_data";
	public static final String AD_CACHE_TABLE_NAME="ad_cache_data";
	public static final String FAVORITE_TABLE_NAME = "favorite";
	public static final String ZONE_TABLE_NAME="zone";
	public static final String CLUB_TABLE_NAME="club";
	public static final String IMAGE_NAVIGATION_TABLE_NAME = "imageNav";
	public static final String TOU_PIAO_TABLE_NAME = "toupiao";
	public static final String RE_TIE_TABLE_NAME = "retie";
	
	public static final String NEWS_LIST_TABLE_NAME = "news_list";
	public static final String NEWS_DETIAL_TABLE_NAME = "news_detial";
	
	/**
	 * Display names of the news tabs. Seeding pairs index i with navigationUrl[i] and
	 * G.NEWS_TYPE[i], so these arrays must keep the same order, and G.NEWS_TYPE needs at least
	 * four entries.
	 */
	private final String[] navigationName={"本地","焦点","体育","文娱"};
	
	private final String[] navigationUrl={G.NEWS_LIST_BD,G.NEWS_LIST_SS,G.NEWS_LIST_TY,G.NEWS_LIST_YL};
	
	/**
	 * Image tab names. Seeding pairs index i with imageNavUrls[i] and G.IMAGE_TYPE[i], so
	 * G.IMAGE_TYPE needs at least five entries.
	 */
	private final String[] imageNavName={"原创","本地", "社会", "文娱", "名家"};
	private final String[] imageNavUrls = {"http://app.portal.example/shoujikehuduan/mdi_piclist.php?num=20&type="+G.IMAGE_TYPE[0],
											"http://app.portal.example/shoujikehuduan/mdi_piclist.php?num=20&type="+G.IMAGE_TYPE[1],
											"http://app.portal.example/shoujikehuduan/mdi_piclist.php?num=20&type="+G.IMAGE_TYPE[2],
											"http://app.portal.example/shoujikehuduan/mdi_piclist.php?num=20&type="+G.IMAGE_TYPE[3],
											"http://app.portal.example/shoujikehuduan/mdi_piclist.php?num=20&type="+G.IMAGE_TYPE[4]};
	
	/**
	 * onCreate only adds tables that are missing and never alters an existing one. Changing a
	 * column list therefore reaches existing installs only through a version bump.
	 */
	private final String NAVIGATION_TABLE="CREATE TABLE IF NOT EXISTS "+NAVIGATION_TABLE_NAME+" (name text,isshow text,tableType text,position_index text,url text) ;" ;
	private final String NEWS_DETIAL_TABLE ="CREATE TABLE IF NOT EXISTS "+NEWS_DETIAL_TABLE_NAME+" (url text,message text) ;";
	private final String NEWS_LIST_TABLE="CREATE TABLE IF NOT EXISTS "+NEWS_LIST_TABLE_NAME+" (url text,message text) ;";
	private final String TOU_PIAO_TABLE = "CREATE TABLE IF NOT EXISTS " +TOU_PIAO_TABLE_NAME+" (id text,message text);";
	private final String ZONE_TABLE = "CREATE TABLE IF NOT EXISTS "+ZONE_TABLE_NAME+" (position text,zone_title text) ;" ;	
	private final String CLUB_TABLE = "CREATE TABLE IF NOT EXISTS "+CLUB_TABLE_NAME+" (id text,position text,zone_title text,club_title text) ;" ;
	private final String RE_TIE_TABLE = "CREATE TABLE IF NOT EXISTS "+RE_TIE_TABLE_NAME+" (stime text,title text,boardId text,topicId text,author text,reply_num text) ;" ;
	private final String FAVORITE_TABLE = "CREATE TABLE IF NOT EXISTS "+FAVORITE_TABLE_NAME+" (id text,title text) ;" ;
	private final String AD_CACHE_TABLE="CREATE TABLE IF NOT EXISTS "+AD_CACHE_TABLE_NAME+" (id text,subject text,type text,cate text,memo text,img text,date text,newstype text,url text,cnm text) ;";
	private final String NEWS_CACHE_TABLE="CREATE TABLE IF NOT EXISTS "+NEWS_CACHE_TABLE_NAME+" (id text,subject text,type text,cate text,memo text,img text,date text,newstype text,cnm text,imgs text,ads text,url text) ;";
	private final String IMAGE_TABLE = "CREATE TABLE IF NOT EXISTS "+IMAGE_NAVIGATION_TABLE_NAME+" (name text,position_index text,tableType text,isshow text,url text) ;";
	
	private final String DROP_NAVIGATION_TABLE="DROP TABLE IF EXISTS "+NAVIGATION_TABLE_NAME;
	private final String DROP_NEWS_CACHE_TABLE="DROP TABLE IF EXISTS "+NEWS_CACHE_TABLE_NAME;
	private final String DROP_AD_CACHE_TABLE="DROP TABLE IF EXISTS "+AD_CACHE_TABLE_NAME;
	private final String DROP_FAVORITE_TABLE="DROP TABLE IF EXISTS "+FAVORITE_TABLE_NAME;
	private final String DROP_ZONE_TABLE = "DROP TABLE IF EXISTS "+ZONE_TABLE_NAME;
	private final String DROP_CLUB_TABLE = "DROP TABLE IF EXISTS "+CLUB_TABLE_NAME;
	private final String DROP_IMAGE_TABLE = "DROP TABLE IF EXISTS "+IMAGE_NAVIGATION_TABLE_NAME;
	private final String DROP_TOU_PIAO_TABLE = "DROP TABLE IF EXISTS "+ TOU_PIAO_TABLE_NAME;
	private final String DROP_RE_TIE_TABLE = "DROP TABLE IF EXISTS "+ RE_TIE_TABLE_NAME;
	private final String DROP_NEWS_LIST_TABLE = "DROP TABLE IF EXISTS "+ NEWS_LIST_TABLE_NAME;

	private final String dROP_NEWS_DETIAL_TABLE = "DROP TABLE IF EXISTS "+ NEWS_DETIAL_TABLE_NAME;
	
	/**
	 * Pads indexes to at least two digits, so 3 becomes "03" and 12 stays "12". This keeps text
	 * ordering of position_index equal to numeric order for indexes 0 to 99.
	 */
	DecimalFormat df;
	
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSON);
		
		df = new DecimalFormat("#00");
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(NAVIGATION_TABLE);
		db.execSQL(IMAGE_TABLE);
		
		db.execSQL(NEWS_CACHE_TABLE);
		db.execSQL(AD_CACHE_TABLE);
		db.execSQL(FAVORITE_TABLE);
		
		db.execSQL(ZONE_TABLE);
		db.execSQL(CLUB_TABLE);
		
		db.execSQL(TOU_PIAO_TABLE);
		
		db.execSQL(RE_TIE_TABLE);
		
		db.execSQL(NEWS_LIST_TABLE);
		
		db.execSQL(NEWS_DETIAL_TABLE);

		// Seeding sits inside onCreate, so it runs once per fresh database and again after every
		// onUpgrade, never on a normal open.
		insertNewsNavigationData(db);
		insertImageNavData(db);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DROP_NAVIGATION_TABLE);
		db.execSQL(DROP_IMAGE_TABLE);
		db.execSQL(DROP_AD_CACHE_TABLE);
		db.execSQL(DROP_NEWS_CACHE_TABLE);
		db.execSQL(DROP_FAVORITE_TABLE);
		db.execSQL(DROP_ZONE_TABLE);
		db.execSQL(DROP_CLUB_TABLE);
		db.execSQL(DROP_TOU_PIAO_TABLE);
		db.execSQL(DROP_RE_TIE_TABLE);
		db.execSQL(DROP_NEWS_LIST_TABLE);
		db.execSQL(dROP_NEWS_DETIAL_TABLE);
		// Recreating through onCreate also re-seeds the default tabs, so any saved order and
		// visibility return to the defaults.
		onCreate(db);
		
	}

	/**
	 * Inserts one visible row per image tab. Unlike the news tabs, position_index here is the raw
	 * index i (0 to 4), which the text column stores as "0" to "4".
	 */
	private void insertImageNavData(SQLiteDatabase db) {
		for(int i = 0;i < imageNavName.length; i++){
			ContentValues contentValue = new ContentValues();
			contentValue.put("name", imageNavName[i]);
			contentValue.put("position_index", i);
			contentValue.put("tabletype", G.IMAGE_TYPE[i]);
			contentValue.put("url", imageNavUrls[i]);
			contentValue.put("isshow", "1");
			db.insert(IMAGE_NAVIGATION_TABLE_NAME, null, contentValue);
		}
	}

	private void insertNewsNavigationData(SQLiteDatabase db){
		
		// If the lengths differ, seeding is skipped entirely rather than inserting a partial set.
		if(navigationName.length==navigationUrl.length){
			
			for(int i=0;i<navigationName.length;i++){
				
				ContentValues value=new ContentValues();
				value.put("name", navigationName[i]);
				// SQLite's text affinity stores the integer 1 as the text "1", which is the value
				// the isshow = "1" queries match.
				value.put("isshow", 1);
				// With df, the four rows get "00" through "03", so ordering by position_index as
				// text follows tab order.
				value.put("position_index", df.format(i));
				value.put("tableType", G.NEWS_TYPE[i]);
				value.put("url",navigationUrl[i]);
				
				db.insert(NAVIGATION_TABLE_NAME, null, value);
				
			}
			
		}
		
	}
	
}
