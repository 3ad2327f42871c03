/*
 * Opens the bus route and station database through one process-wide SQLiteOpenHelper, created
 * lazily with double-checked locking on a volatile field. The three getDbHelperInstance overloads
 * differ only in the name and version used when the instance is created. Once it exists, every
 * later call returns it and ignores its arguments. On first open, onCreate builds STATIONS and
 * ROUTES; on a version increase, onUpgrade drops both tables and rebuilds them empty.
 */
package com.zennotec.qdwireless.bus.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.marshalchen.common.commonUtils.logUtils.Logs;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "qingdaobus.db";
    /**
     * A value higher than the one stored in the file makes onUpgrade run on the next open, which
     * discards all route and station rows.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * The field is volatile so that a thread seeing a non-null reference also sees the fully
     * constructed helper.
     */
    private volatile static DbHelper dbHelper = null;

    private DbHelper(Context context, String databaseName, int datebaseVersion) {
        super(context, databaseName, null, datebaseVersion);
        Logs.d("dbhelp-----" + databaseName + "    " + datebaseVersion);
    }

    public static DbHelper getDbHelperInstance(Context context, String databaseName, int datebaseVersion) {
        if (dbHelper == null) {
            synchronized (DbHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new DbHelper(context, databaseName, datebaseVersion);
                }
            }
        }
        return dbHelper;
    }

    public static DbHelper getDbHelperInstance(Context context, String databaseName) {
        if (dbHelper == null) {
            synchronized (DbHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new DbHelper(context, databaseName, DATABASE_VERSION);
                }
            }
        }
        return dbHelper;
    }

    public static DbHelper getDbHelperInstance(Context context) {
        if (dbHelper == null) {
            synchronized (DbHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new DbHelper(context, DATABASE_NAME, DATABASE_VERSION);
                }
            }
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing STATIONS table untouched instead of failing. Every
        // column, including ids and sequence numbers, is varchar, so comparisons on them are
        // textual.
        db.execSQL("CREATE TABLE IF NOT EXISTS STATIONS ("
                + "_id integer primary key autoincrement,"
                + "route_id        varchar(254),"
                + "station_name      varchar(254),"
                + "station_id       varchar(254),"
                + "segment_id       varchar(254),"
                + "station_type  varchar(254),"
                + "station_seq varchar(254),"
                + "route_name varchar(254),"
                + "group_name varchar(254)" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS ROUTES ("
                + "_id integer primary key autoincrement,"
                + "route_id varchar(254) unique,"
                + "route_name  varchar(254)," + "group_name  varchar(254),"
                + "route_index  varchar(254)," + "status varchar(254),"
                + "landmark varchar(254)," + "line1  varchar(254),"
                + "line2  varchar(254)," + "segment varchar(254),"
                + "mainstop varchar(254)," + "minorstop varchar(254),"
                + "worktime varchar(254)," + "worktime1 varchar(254),"
                + "len  varchar(254)," + "buscount varchar(254),"
                + "buscreate varchar(254)," + "price  varchar(254),"
                + "maxbuscount varchar(254)," + "add_time  varchar(254),"
                + "route_type varchar(254)," + "route_group varchar(254)," +
                "sort_num varchar(254)," + "line varchar(254)" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DROP TABLE has no IF EXISTS, so both tables must already exist for the upgrade to get
        // past these two statements.
        db.execSQL("Drop TABLE ROUTES");
        db.execSQL("Drop TABLE STATIONS");
        // Rebuilding through onCreate leaves ROUTES and STATIONS empty.
        onCreate(db);
    }
}
