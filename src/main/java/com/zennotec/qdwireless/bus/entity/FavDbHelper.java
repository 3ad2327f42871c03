/*
 * Opens the favourites database, fav.db, through one lazily created process-wide SQLiteOpenHelper.
 * It uses the same double-checked locking pattern as DbHelper, with its own lock and field. It
 * creates BUSINFOFAV for saved route and station entries and HISTORICALROUTES holding a route id,
 * name and index. On a version increase, it drops and recreates both tables.
 */
package com.zennotec.qdwireless.bus.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.marshalchen.common.commonUtils.logUtils.Logs;

public class FavDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "fav.db";
    /**
     * Raising this value empties both favourites tables on the next open through onUpgrade.
     */
    private static final int DATABASE_VERSION = 2;
    private volatile static FavDbHelper dbHelper = null;

    private FavDbHelper(Context context, String databaseName, int datebaseVersion) {
        super(context, databaseName, null, datebaseVersion);
        Logs.d("dbhelp-----" + databaseName + "    " + datebaseVersion);
    }

    /**
     * Whichever overload runs first fixes the file name and version; later calls return that
     * instance and ignore their arguments.
     */
    public static FavDbHelper getDbHelperInstance(Context context, String databaseName, int datebaseVersion) {
        if (dbHelper == null) {
            synchronized (FavDbHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new FavDbHelper(context, databaseName, datebaseVersion);
                }
            }
        }
        return dbHelper;
    }

    public static FavDbHelper getDbHelperInstance(Context context, String databaseName) {
        if (dbHelper == null) {
            synchronized (FavDbHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new FavDbHelper(context, databaseName, DATABASE_VERSION);
                }
            }
        }
        return dbHelper;
    }

    public static FavDbHelper getDbHelperInstance(Context context) {
        if (dbHelper == null) {
            synchronized (FavDbHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new FavDbHelper(context, DATABASE_NAME, DATABASE_VERSION);
                }
            }
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Unlike ROUTES, route_id has no unique constraint here, so the same route can be stored
        // more than once. fav_index is varchar, so sorting on it compares text.
        db.execSQL("CREATE TABLE IF NOT EXISTS BUSINFOFAV ("
                + "_id integer primary key autoincrement,"
                + "route_id  varchar(254)," + "route_name       varchar(254),"
                + "fav_index        varchar(254)," + "direct  varchar(254),"
                + "segment_id       varchar(254)," + "station_id       varchar(254),"
                + "station_name      varchar(254)," + "searchstation_seq      varchar(254),"
                + "direct_detail varchar(254)" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS HISTORICALROUTES ("
                + "_id integer primary key autoincrement,"
                + "route_id  varchar(254),"
                + "route_name       varchar(254)," + "historical_index    varchar(254)" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLite table names are case-insensitive, so these names match the upper-case ones
        // created in onCreate. Without IF EXISTS, a missing table makes the statement throw.
        db.execSQL("Drop TABLE HistoricalRoutes");
        db.execSQL("Drop TABLE BusInfoFav");
        onCreate(db);
    }
}
