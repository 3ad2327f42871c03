/*
 * Manages the app's SQLite schema with greenDAO. DaoMaster registers FavoriteTableDao and opens
 * sessions, while its static helpers create, drop and migrate tables through FavoriteTableDao.
 * OpenHelper creates all tables at SCHEMA_VERSION 3 on a fresh install, and DevOpenHelper migrates
 * older databases in cumulative steps. GuanZhuDao and ShouCangDao extend DevOpenHelper and run raw
 * SQL on GUANZHU_TABLE and SHOUCANG_TABLE. Each of their public methods opens a writable database,
 * does its work and closes it again, so no connection is held between calls.
 */
package com.wq.db_lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.ArrayList;
import java.util.List;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes onUpgrade run with the old version on existing
     * installs.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        FavoriteTableDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        FavoriteTableDao.dropTable(db, ifExists);
    }


    // 挂号
    public static void updateGuaHao(SQLiteDatabase db){
        FavoriteTableDao.updateGuaHao(db);
    }
    // 插入收藏表
    public static void updateShouCang(SQLiteDatabase db){
        FavoriteTableDao.updateShouCang(db);
    }
    // 从版本1升级要的表
    public static void update420(SQLiteDatabase db){
        FavoriteTableDao.update420(db);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Every helper opens at SCHEMA_VERSION, so GuanZhuDao and ShouCangDao go through the
            // same create and upgrade path.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when no database file exists yet, creating the tables for the current
            // version.
            createAllTables(db, false);
        }
    }
    
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");

            // Migrations are cumulative. From version 1, update420, updateGuaHao and
            // updateShouCang all run in that order; from version 2, e.g. 2→3, only updateGuaHao
            // then updateShouCang run. Any other old version changes nothing.
            if (oldVersion == 1) {
                update420(db);
                updateGuaHao(db);
                updateShouCang(db);
            } else if (oldVersion == 2) {
                updateGuaHao(db);
                updateShouCang(db);
            }
        }
    }
    
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registering the DAO class puts its config into daoConfigMap, which each DaoSession
        // clones.
        registerDaoClass(FavoriteTableDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses a per-session identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class GuanZhuDao extends DevOpenHelper{
        private SQLiteDatabase db;

        public GuanZhuDao(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Reuses the handle if one is held; otherwise asks the helper for a writable database.
         */
        private boolean openDB(){
            if (db==null) {
                db=getWritableDatabase();
            }

            if(db!=null&&db.isOpen())
                return true;

            return false;
        }

        /**
         * Nulls the field in both branches, so the next openDB fetches a fresh handle.
         */
        private void closeDB(){
            if(db!=null&&db.isOpen()) {
                db.close();
                db=null;
            } else
                db=null;
        }

        public boolean isGuanzhu(String doc_id){
            openDB();

            String s="select doc_id from GUANZHU_TABLE where doc_id = ?";
            // String.valueOf turns a null doc_id into the text "null", so a null id is bound as
            // that string rather than SQL NULL.
            Cursor cursor = db.rawQuery(s, new String[]{String.valueOf(doc_id)});
            // True when at least one row matches, so duplicate rows still give true.
            boolean ishave=cursor.getCount()!=0?true:false;
            cursor.close();
            closeDB();
            return ishave;
        }


        public void addGuanzhu(String hospital_id,String doc_id,String doc_name,String title,String professional,String avatar_url,String ks_name){
            openDB();
            // A single insert inside a transaction with no duplicate check. Adding the same doc_id
            // twice stores two rows.
            db.beginTransaction();
            String s="insert into GUANZHU_TABLE(hospital_id,doc_id,doc_name,title,professional,avatar_url,ks_name) " +
                    "values(?,?,?,?,?,?,?)";

            // Each value passes through String.valueOf, so a null field is stored as the text
            // "null".
            db.execSQL(s, new Object[]{String.valueOf(hospital_id), String.valueOf(doc_id), String.valueOf(doc_name),
                    String.valueOf(title), String.valueOf(professional), String.valueOf(avatar_url), String.valueOf(ks_name)});
            db.setTransactionSuccessful();
            db.endTransaction();
            closeDB();
        }

        public void delGuanzhu(String doc_id){
            openDB();
            db.beginTransaction();

            String s="delete from GUANZHU_TABLE where doc_id = ?";
            // Deletes every row with this doc_id, duplicates included.
            db.execSQL(s, new Object[]{String.valueOf(doc_id)});
            db.setTransactionSuccessful();
            db.endTransaction();
            closeDB();
        }

        public List<ContentValues> selectGuanzhu(){
            List<ContentValues> list=new ArrayList<>();
            openDB();

            String s="select * from GUANZHU_TABLE";
            Cursor cursor=db.rawQuery(s,null);
            // Each row becomes a ContentValues keyed by column name, with every value read as a
            // string. An empty table yields an empty list.
            while (cursor.moveToNext()){
                ContentValues contentValues=new ContentValues();

                for (int i = 0; i <cursor.getColumnCount() ; i++) {
                    contentValues.put(cursor.getColumnName(i),cursor.getString(i));
                }
                list.add(contentValues);
            }

            cursor.close();
            closeDB();
            return list;
        }

    }

    /**
     * 保存收藏的表
     */
    public static class ShouCangDao extends DevOpenHelper{
        private SQLiteDatabase db;

        public ShouCangDao(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        private boolean openDB(){
            if (db==null) {
                db=getWritableDatabase();
            }

            if(db!=null&&db.isOpen())
                return true;

            return false;
        }

        private void closeDB(){
            if(db!=null&&db.isOpen()) {
                db.close();
                db=null;
            } else
                db=null;
        }

        /**
         * Any row with the same url counts as already saved.
         */
        public boolean isExist(String url,String userid){
            openDB();
            String s="select * from SHOUCANG_TABLE where url = ?";
            Cursor cursor=db.rawQuery(s, new String[]{String.valueOf(url)});
            boolean isExist=false;
            if(cursor.getCount()>0){
                isExist=true;
            }


            cursor.close();
            closeDB();
            return isExist;
        }


        public void addShouCang(String url,String title,String type){
            openDB();
            String qs="select * from SHOUCANG_TABLE where url = ?";
            Cursor cursor=db.rawQuery(qs,new String[]{String.valueOf(url)});
            // Inserts only when no row has this url, keeping urls unique for rows added here. The
            // query cursor stays open until after the insert.
            if(cursor.getCount()==0) {
                db.beginTransaction();
                String s = "insert into SHOUCANG_TABLE(url,title,type) " +
                        "values(?,?,?)";

                db.execSQL(s, new Object[]{String.valueOf(url), String.valueOf(title), String.valueOf(type)});
                db.setTransactionSuccessful();
                db.endTransaction();
            }

            cursor.close();
            closeDB();

        }

        /**
         * Removes all rows for this url inside a transaction.
         */
        public void delShouCangByUrl(String url){
            openDB();
            db.beginTransaction();

            String s="delete from SHOUCANG_TABLE where url = ?";
            db.execSQL(s, new Object[]{String.valueOf(url)});
            db.setTransactionSuccessful();
            db.endTransaction();
            closeDB();
        }

        public void removeAll(){
            openDB();
            db.beginTransaction();
            // Deletes every row but keeps the table.
            db.execSQL("delete from SHOUCANG_TABLE");
            db.setTransactionSuccessful();
            db.endTransaction();
            closeDB();
        }

        public List<ContentValues> selectShouCang(){
            List<ContentValues> list=new ArrayList<>();
            openDB();

            String s="select * from SHOUCANG_TABLE";
            // Rows are copied column by column into ContentValues as strings, the same as
            // selectGuanzhu.
            Cursor cursor=db.rawQuery(s,null);
            while (cursor.moveToNext()){
                ContentValues contentValues=new ContentValues();

                for (int i = 0; i <cursor.getColumnCount() ; i++) {
                    contentValues.put(cursor.getColumnName(i),cursor.getString(i));
                }
                list.add(contentValues);
            }

            cursor.close();
            closeDB();
            return list;
        }
    }
    
    
}
