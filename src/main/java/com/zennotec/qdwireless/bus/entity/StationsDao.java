/*
 * Reads and writes bus stop rows in the STATIONS SQLite table through static methods, turning each
 * row into a StationsEntity and back. As in RoutesDao, each public method opens the class's static
 * sqldb handle with openDatabase and closes it with closeDatabase before returning, so the handle
 * lives for one call. Inserts pad station_seq with zeros so that the text sort in
 * getStationsByRouteId follows stop order within each segment. Rows can be removed per route, all
 * at once, or by dropping and recreating the table.
 */
package com.zennotec.qdwireless.bus.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;

import java.util.ArrayList;

public class StationsDao {
    /**
     * Columns selected by every query. getStationsInfo reads them back by name.
     */
    private static String[] wholeColumn = {"_id", "station_id", "station_name", "route_id", "route_name", "station_type", "station_seq", "segment_id", "group_name"};

    private static SQLiteDatabase sqldb;

    /**
     * Returns all stations ordered by station_id, or null when the table is empty.
     */
    public static ArrayList<StationsEntity> getStations(Context context) {
        ArrayList<StationsEntity> stationsEntities = null;
        openDatabase(context);
        String orderBy = "station_id asc";
        Cursor cursor = sqldb.query("STATIONS", wholeColumn, null, null, null, null, orderBy);
        stationsEntities = getStationsInfo(cursor);
        Logs.d("cursor" + cursor.isClosed());
        closeCursor(cursor);
        Logs.d("cursor" + cursor.isClosed());
        closeDatabase();
        return stationsEntities;
    }

    /**
     * Returns the stops of one route sorted by segment_id and then by padded station_seq, or null
     * when the route has none. The query's elapsed milliseconds are logged.
     */
    public static ArrayList<StationsEntity> getStationsByRouteId(Context context, String route_id) {
        ArrayList<StationsEntity> stationsEntities = null;
        openDatabase(context);
        long startTime = System.currentTimeMillis();
        Logs.d("begintime--" + System.currentTimeMillis());
        String where = "route_id=?";
        String[] whereArgs = new String[]{route_id};
        // With seq padded to three digits, text order matches number order: "009" comes before
        // "010" and "100", whereas unpadded "9" would sort after "10".
        String orderBy = "segment_id,station_seq asc";
        Cursor cursor = sqldb.query("STATIONS", wholeColumn, where, whereArgs, null, null, orderBy);
        stationsEntities = getStationsInfo(cursor);
        Logs.d("cursor" + cursor.isClosed());
        closeCursor(cursor);
        Logs.d("cursor" + cursor.isClosed());
        closeDatabase();
        long endTime = System.currentTimeMillis();
        Logs.d("begintime--" + System.currentTimeMillis());
        Logs.d("" + (endTime - startTime));
        return stationsEntities;
    }

    /**
     * Stores station_seq zero-padded, like insertStationsInfos, so rows added here sort in place in
     * getStationsByRouteId.
     */
    public static long insertStationsInfo(Context context, StationsEntity staionsEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("route_id", staionsEntity.getRoute_id());
        contentValues.put("route_name", staionsEntity.getRoute_name());
        contentValues.put("station_id", staionsEntity.getStation_id());
        contentValues.put("station_name", staionsEntity.getStation_name());
        // For example, "7" becomes "007", "42" becomes "042", and "120" is kept as is.
        String seq = staionsEntity.getStation_seq();
        if (BasicUtils.convertStringToInt(seq) < 10) {
            seq = "00" + seq;
        } else if (BasicUtils.convertStringToInt(seq) < 100) {
            seq = "0" + seq;
        }
        contentValues.put("station_seq", seq);
        contentValues.put("station_type", staionsEntity.getStation_type());
        contentValues.put("segment_id", staionsEntity.getSegment_id());
        contentValues.put("group_name", staionsEntity.getGroupName());
        openDatabase(context);
        long states = sqldb.insert("STATIONS", null, contentValues);
        closeDatabase();
        return states;
    }

    /**
     * Inserts all stations in one transaction and returns the row id of the last insert, 0 for
     * an empty list, or -1 when the transaction is rolled back.
     */
    public static long insertStationsInfos(Context context, ArrayList<StationsEntity> stationsEntityArrayList) {
        long states = 0;
        openDatabase(context);
        try {
            sqldb.beginTransaction();
            for (int i = 0; i < stationsEntityArrayList.size(); ++i) {
                StationsEntity staionsEntity = stationsEntityArrayList.get(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("route_id", staionsEntity.getRoute_id());
                contentValues.put("route_name", staionsEntity.getRoute_name());
                contentValues.put("station_id", staionsEntity.getStation_id());
                contentValues.put("station_name", staionsEntity.getStation_name());
                contentValues.put("segment_id", staionsEntity.getSegment_id());
                // zero-pad the sequence to three digits so it sorts as text
                String seq = staionsEntity.getStation_seq();
                // Values from 10 to 99 get a single zero, the same result as insertStationsInfo
                // gives.
                if (BasicUtils.convertStringToInt(seq) < 10) {
                    seq = "00" + seq;
                } else if (BasicUtils.convertStringToInt(seq) < 100
                        && BasicUtils.convertStringToInt(seq) >= 10) {
                    seq = "0" + seq;
                }
                contentValues.put("station_seq", seq);
                contentValues.put("group_name", staionsEntity.getGroupName());
                contentValues.put("station_type", staionsEntity.getStation_type());
                // Each insert overwrites states, so only the last row id reaches the return value.
                states = sqldb.insert("STATIONS", null, contentValues);
            }
            // This only marks the transaction to commit. If an exception skips it, endTransaction
            // rolls back every row inserted so far.
            sqldb.setTransactionSuccessful();
        } catch (Exception e) {
            states = -1;
            e.printStackTrace();
            Logs.e(e, "");
        } finally {
            sqldb.endTransaction();
            closeDatabase();
        }
        return states;
    }

    /**
     * Deletes every station of this entity's route_id and returns how many rows were removed.
     */
    public static long deleteStationsInfo(Context context, StationsEntity stationsEntity) {
        openDatabase(context);
        long states = sqldb.delete("STATIONS", "route_id =?", new String[]{stationsEntity.getRoute_id()});
        closeDatabase();
        return states;
    }

    /**
     * 删除表里面所有记录
     *
     * @param context
     * @return
     */
    public static long deleteAllStations(Context context) {
        // An empty where clause makes SQLiteDatabase.delete run with no WHERE, so every station
        // row goes.
        openDatabase(context);
        long states = sqldb.delete("STATIONS", "", new String[0]);
        closeDatabase();
        return states;
    }

    /**
     * 彻底删除所有记录（重新创建表）
     *
     * @param context
     * @return
     */
    public static long deleteAllStationsByDrop(Context context) {
        // Returns 1 when both statements ran, or 0 if either threw SQLException; if DROP fails,
        // CREATE does not run. The lower-case name in DROP still matches STATIONS because SQLite
        // ignores case in table names. The table is recreated with the columns this class reads,
        // unlike deleteAllStations, which only removes rows.
        long states = 0;
        openDatabase(context);
        try {
            sqldb.execSQL("Drop TABLE stations");
            sqldb.execSQL("CREATE TABLE IF NOT EXISTS STATIONS (_id integer primary key autoincrement,route_id        varchar(254),station_name      varchar(254),station_id       varchar(254),segment_id       varchar(254),station_type  varchar(254),station_seq varchar(254),route_name varchar(254),group_name varchar(254))");
            states = 1;
        } catch (SQLException e) {
            e.printStackTrace();
            Logs.e(e, "");
        } finally {
            closeDatabase();
        }
        return states;
    }

    /**
     * Counts the stations stored for this entity's route_id. Returns 0 when there are none, or -1
     * if moving to the first row throws.
     */
    public static int ifStationsExist(Context context, StationsEntity stationsEntity) {
        openDatabase(context);
        int resultCounts = 0;
        String where = "route_id =? ";
        String[] whereArgs = new String[]{stationsEntity.getRoute_id()};
        String orderBy = "route_id asc";
        boolean result = true;
        Cursor cursor = sqldb.query("STATIONS", wholeColumn, where, whereArgs, null, null, orderBy);
        resultCounts = cursor.getCount();
        if (resultCounts != 0) {
            try {
                result = cursor.moveToFirst();
            } catch (Exception e) {
                Logs.e(e, "");
                return -1;
            } finally {
                closeCursor(cursor);
                closeDatabase();
            }
            if (!result) {
                return 0;
            }
        } else {
            closeCursor(cursor);
            closeDatabase();
            return 0;
        }
        return resultCounts;
    }

    /**
     * Copies each row into a new StationsEntity in cursor order, returning null rather than an
     * empty list when there are no rows. NULL columns stay null here.
     */
    private static ArrayList<StationsEntity> getStationsInfo(Cursor cursor) {
        ArrayList<StationsEntity> stationsEntities = new ArrayList<StationsEntity>();
        int counts = cursor.getCount();
        if (counts == 0 || !cursor.moveToFirst()) {
            stationsEntities = null;
        } else {
            for (int i = 0; i < counts; ++i) {
                StationsEntity staionsEntity = new StationsEntity();
                staionsEntity.setStation_id(cursor.getString(cursor.getColumnIndex("station_id")));
                staionsEntity.setStation_name(cursor.getString(cursor.getColumnIndex("station_name")));
                staionsEntity.setStation_type(cursor.getString(cursor.getColumnIndex("station_type")));
                staionsEntity.setStation_seq(cursor.getString(cursor.getColumnIndex("station_seq")));
                staionsEntity.setRoute_id(cursor.getString(cursor.getColumnIndex("route_id")));
                staionsEntity.setRoute_name(cursor.getString(cursor.getColumnIndex("route_name")));
                staionsEntity.setSegment_id(cursor.getString(cursor.getColumnIndex("segment_id")));
                staionsEntity.setGroupName(cursor.getString(cursor.getColumnIndex("group_name")));
                // station_position records the row's 0-based place in the query's order, for
                // example "0" for the first stop returned.
                staionsEntity.setStation_position("" + cursor.getPosition());
                stationsEntities.add(staionsEntity);
                cursor.moveToNext();
            }
        }
        return stationsEntities;
    }

    /**
     * Reuses the handle if it is still open, otherwise asks DbManager.getSQLiteDatabase for one.
     */
    private static void openDatabase(Context context) {
        if (sqldb == null || !sqldb.isOpen())
            sqldb = DbManager.getSQLiteDatabase(context);
    }

    /**
     * Closes the handle and always leaves sqldb null, even when close throws, so the next
     * openDatabase gets a fresh handle.
     */
    public static void closeDatabase() {
        try {
            if (sqldb != null) {
                sqldb.close();
                sqldb = null;
            }
        } catch (Exception ex) {
            Logs.e("closeDatebase--"
                    + ex.getMessage());
        } finally {
            sqldb = null;
        }
    }

    /**
     * Closes the cursor, logging rather than rethrowing any failure so the caller can still close
     * the database.
     */
    private static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            Logs.e("closeDatebase--"
                    + ex.getMessage());
        }
    }
}
