/*
 * Opens the database like DaoMaster.OpenHelper, but when the schema version rises it migrates both
 * tables through MigrationHelper instead of dropping them.
 */
package com.zennotec.qdwireless.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class DaoOpenHelper extends DaoMaster.OpenHelper{


    public DaoOpenHelper(Context context, String name) {
        super(context, name);
    }

    public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            MigrationHelper.getInstance().migrate(db,ShoucangTableDao.class,GuanzhuTableDao.class);

        }
    }

    /**
     * Overriding with an empty body lets a database with a higher version open without the
     * downgrade exception SQLiteOpenHelper throws by default, and leaves the schema unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
