/*
 * Reads and writes bus route rows in the ROUTES SQLite table through static methods, turning each
 * row into a RoutesEntity and back. Every public method opens the static sqldb handle through
 * openDatabase, runs one query, insert or delete, and closes it again with closeDatabase, so no
 * handle stays open between calls. Reads go through getRoutesInfo, which walks a cursor into a
 * list. Writes build ContentValues from the entity getters and shorten sort_num before storing it.
 * The lookup methods return only rows whose status is "1", while deletes and the existence check
 * match on route_id alone.
 */
package com.zennotec.qdwireless.bus.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;

import java.util.ArrayList;

public class RoutesDao {
    /**
     * Columns selected by every query. getRoutesInfo reads them back by name, so a column added to
     * the table must be listed here before it can be read.
     */
    private static String[] wholeColumn = {"_id", "route_id", "route_name", "group_name", "route_index", "status", "landmark", "mainstop", "worktime", "minorstop", "worktime1", "len", "buscount", "buscreate", "price", "maxbuscount", "add_time", "route_type", "line1", "line2", "segment", "sort_num", "line", "group_name"};

    /**
     * Handle used by every method of this class. openDatabase sets it and closeDatabase clears it,
     * so it is null between calls that finish normally.
     */
    private static SQLiteDatabase sqldb;

    /**
     * Returns every route with status "1", ordered by sort_num. Returns null when there are none
     * or when reading the cursor throws.
     */
    public static ArrayList<RoutesEntity> getRoutes(Context context) {
        ArrayList<RoutesEntity> routesEntities = null;
        openDatabase(context);
        String orderBy = "sort_num asc";
        String where = "status =?";
        String[] whereArgs = new String[]{"1"};
        Cursor cursor = sqldb.query("ROUTES", wholeColumn, where, whereArgs, null, null, orderBy);
        try {
            routesEntities = getRoutesInfo(cursor);
            Logs.d("cursor" + cursor.isClosed());
        closeCursor(cursor);
        Logs.d("cursor" + cursor.isClosed());
        closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e,"");
            routesEntities = null;
        }
        return routesEntities;
    }

    /**
     * Looks up the route_id of the first active route with this exact route_name, taking the
     * lowest sort_num when names repeat. Returns the empty string when nothing matches or reading
     * fails.
     */
    public static String getRouteIdFromRouteName(Context context,String routeName) {
        String route_id="";
        openDatabase(context);
        String where = "status =? and route_name=?";
        String[] whereArgs = new String[]{"1", routeName};
        String orderBy = "sort_num asc";
        Cursor cursor = sqldb.query("ROUTES", wholeColumn, where, whereArgs, null, null, orderBy);
        try {
        ArrayList<RoutesEntity>  routesEntities = getRoutesInfo(cursor);
        Logs.d("cursor" + cursor.isClosed());
        closeCursor(cursor);
        Logs.d("cursor" + cursor.isClosed());
        closeDatabase();
        // getRoutesInfo returns null for an empty cursor, so both checks are needed before get(0).
        if (routesEntities!=null&&routesEntities.size()>0) {
            route_id=routesEntities.get(0).getRoute_id();
        }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e,"");
        }
        return route_id;
    }

    /**
     * Fetches the active route whose route_id equals the argument, taking the first row in
     * route_id order. Returns null when none matches or reading fails.
     */
    public static RoutesEntity getRouteEntityFromRouteName(Context context,String routeid) {
        RoutesEntity route= null;
        openDatabase(context);
        String where = "status =? and route_id =?";
        String[] whereArgs = new String[]{"1", routeid};
        String orderBy = "route_id asc";
        Cursor cursor = sqldb.query("ROUTES", wholeColumn, where, whereArgs, null, null, orderBy);
        try {
            ArrayList<RoutesEntity>  routesEntities = getRoutesInfo(cursor);
            closeCursor(cursor);
            closeDatabase();
            if (routesEntities!=null&&routesEntities.size()>0) {
                route=routesEntities.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e,"");
        }
        return route;
    }

    /**
     * Inserts one route and returns the new row id, or -1 when SQLiteDatabase.insert fails. The
     * database is opened only after all values are built.
     */
    public static long insertRoutesInfo(Context context, RoutesEntity routesEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("route_id", routesEntity.getRoute_id());
        contentValues.put("route_name", routesEntity.getRoute_name());
        contentValues.put("group_name", routesEntity.getGroupName());
        contentValues.put("route_index", routesEntity.getRoute_index());
        contentValues.put("status", routesEntity.getStatus());
        contentValues.put("landmark", routesEntity.getLandmark());
        contentValues.put("mainstop", routesEntity.getMainstop());
        contentValues.put("worktime", routesEntity.getWorktime());
        contentValues.put("minorstop", routesEntity.getMinorstop());
        contentValues.put("worktime1", routesEntity.getWorktime1());
        contentValues.put("len", routesEntity.getLen());
        contentValues.put("buscount", routesEntity.getBuscount());
        contentValues.put("buscreate", routesEntity.getBuscreate());
        contentValues.put("price", routesEntity.getPrice());
        contentValues.put("maxbuscount", routesEntity.getMaxbuscount());
        contentValues.put("add_time", routesEntity.getAddTime());
        contentValues.put("route_type", routesEntity.getRouteType());
        contentValues.put("line1", routesEntity.getLine1());
        contentValues.put("line2", routesEntity.getLine2());
        contentValues.put("segment", routesEntity.getSegmentId());
        contentValues.put("line", routesEntity
                .getLine());
        // A sort number with a dot keeps only the part before the last dot, which is passed to
        // BasicUtils.formatNumber with the pattern "00000". For example, "12.0" passes "12", while
        // "12" without a dot is stored unchanged.
        String sortNum = routesEntity.getSortNum();
        if (sortNum.contains(".")) {
            sortNum = BasicUtils.formatNumber(sortNum.substring(0, sortNum.lastIndexOf(".")), "00000");
        }
        contentValues.put("sort_num", sortNum);
        openDatabase(context);
        long states = sqldb.insert("ROUTES", null, contentValues);
        closeDatabase();
        return states;
    }


    /**
     * Inserts the whole list inside one transaction and returns how many rows went in.
     */
    public static long insertRoutesInfos(Context context, ArrayList<RoutesEntity> routesEntityArrayList) {
        int i = 0;
        // Counts the rows inserted; set back to 0 when the transaction is rolled back.
        long states = 0;
        openDatabase(context);
        try {
            sqldb.beginTransaction();
            for (; i < routesEntityArrayList.size(); ++i) {
                RoutesEntity routesEntity = routesEntityArrayList.get(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("route_id", routesEntity.getRoute_id());
                contentValues.put("route_name", routesEntity.getRoute_name());
                contentValues.put("group_name", routesEntity.getGroupName());
                contentValues.put("route_index", routesEntity.getRoute_index());
                contentValues.put("status", routesEntity.getStatus());
                contentValues.put("landmark", routesEntity.getLandmark());
                contentValues.put("mainstop", routesEntity.getMainstop());
                contentValues.put("worktime", routesEntity.getWorktime());
                contentValues.put("minorstop", routesEntity.getMinorstop());
                contentValues.put("worktime1", routesEntity.getWorktime1());
                contentValues.put("len", routesEntity.getLen());
                contentValues.put("buscount", routesEntity.getBuscount());
                contentValues.put("buscreate", routesEntity.getBuscreate());
                contentValues.put("price", routesEntity.getPrice());
                contentValues.put("maxbuscount", routesEntity.getMaxbuscount());
                contentValues.put("add_time", routesEntity.getAddTime());
                contentValues.put("route_type", routesEntity.getRouteType());
                contentValues.put("line1", routesEntity.getLine1());
                contentValues.put("line2", routesEntity.getLine2());
                contentValues.put("segment", routesEntity.getSegmentId());
                contentValues.put("line", routesEntity.getLine());
                contentValues.put("group_name", routesEntity.getGroupName());
                String sortNum = routesEntity.getSortNum();
                if (sortNum.contains(".")) {
                    sortNum = BasicUtils.formatNumber(sortNum.substring(0, sortNum.lastIndexOf(".")), "00000");
                }
                contentValues.put("sort_num", sortNum);
                // A row that fails with -1 is not counted and does not roll back the others.
                if (sqldb.insert("ROUTES", null, contentValues) != -1) {
                    ++states;
                }
            }
            // This only marks the transaction to commit. endTransaction in finally then commits
            // it, or rolls back every row if an exception skipped this line.
            sqldb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e,"");
            states = 0;
        } finally {
            sqldb.endTransaction();
            closeDatabase();
        }
        closeDatabase();
        return states;
    }

    /**
     * Deletes every row with this route's route_id, whatever its status, and returns the number of
     * rows removed.
     */
    public static long deleteRoutesInfo(Context context, RoutesEntity routesEntity) {
        openDatabase(context);
        long states = sqldb.delete("ROUTES", "route_id =?", new String[]{routesEntity.getRoute_id()});
        closeDatabase();
        return states;
    }

    /**
     * 删除表里面所有记录
     *
     * @param context
     * @return
     */
    public static long deleteRoutesInfos(Context context) {
        // An empty where clause makes SQLiteDatabase.delete run with no WHERE, so every route row
        // goes.
        openDatabase(context);
        long states = sqldb.delete("ROUTES", "", new String[0]);
        closeDatabase();
        return states;
    }

    /**
     * Returns the number of rows with this route_id regardless of status. Returns 0 when there are
     * none, or -1 if moving to the first row throws.
     */
    public static int ifRoutesExist(Context context, RoutesEntity routesEntity) {
        openDatabase(context);
        int resultCounts = 0;
        String where = "route_id =? ";
        String[] whereArgs = new String[]{routesEntity.getRoute_id()};
        String orderBy = "route_id asc";
        boolean result = true;
        Cursor cursor = sqldb.query("ROUTES", wholeColumn, where, whereArgs, null, null, orderBy);
        resultCounts = cursor.getCount();
        // When rows exist, the finally block closes the cursor and the database before any return,
        // including the -1 path.
        if (resultCounts != 0) {
            try {
                result = cursor.moveToFirst();
            } catch (Exception e) {
                Logs.e(e,"");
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
     * Copies every row of the cursor into a new entity, walking from the first row to the last.
     * Returns null instead of an empty list when the cursor has no rows.
     */
    private static ArrayList<RoutesEntity> getRoutesInfo(Cursor cursor) throws Exception {
        ArrayList<RoutesEntity> routesEntities = new ArrayList<RoutesEntity>();
        int counts = cursor.getCount();
        if (counts == 0 || !cursor.moveToFirst()) {
            routesEntities = null;
        } else {
            for (int i = 0; i < counts; ++i) {
                RoutesEntity routesEntity = new RoutesEntity();
                // Prefixing "" turns a NULL column into the text "null" rather than a null field.
                // route_name is read without it, so it can stay null.
                routesEntity.setRoute_id(""+(cursor.getString(cursor.getColumnIndex("route_id"))));
                routesEntity.setRoute_name(cursor.getString(cursor.getColumnIndex("route_name")));
                routesEntity.setGroupName(""+(cursor.getString(cursor.getColumnIndex("group_name"))));
                routesEntity.setRoute_index(""+(cursor.getString(cursor.getColumnIndex("route_index"))));
                routesEntity.setStatus(""+(cursor.getString(cursor.getColumnIndex("status"))));
                routesEntity.setLandmark(""+(cursor.getString(cursor.getColumnIndex("landmark"))));
                routesEntity.setMainstop(""+(cursor.getString(cursor.getColumnIndex("mainstop"))));
                routesEntity.setWorktime(""+(cursor.getString(cursor.getColumnIndex("worktime"))));
                routesEntity.setMinorstop(""+(cursor.getString(cursor.getColumnIndex("minorstop"))));
                routesEntity.setWorktime1(""+(cursor.getString(cursor.getColumnIndex("worktime1"))));
                routesEntity.setLen(""+(cursor.getString(cursor.getColumnIndex("len"))));
                routesEntity.setBuscount(""+(cursor.getString(cursor.getColumnIndex("buscount"))));
                routesEntity.setBuscreate(""+(cursor.getString(cursor.getColumnIndex("buscreate"))));
                routesEntity.setPrice(""+(cursor.getString(cursor.getColumnIndex("price"))));
                routesEntity.setMaxbuscount(""+(cursor.getString(cursor.getColumnIndex("maxbuscount"))));
                routesEntity.setAddTime(""+(cursor.getString(cursor.getColumnIndex("add_time"))));
                routesEntity.setRouteType(""+(cursor.getString(cursor.getColumnIndex("route_type"))));
                routesEntity.setLine1(""+(cursor.getString(cursor.getColumnIndex("line1"))));
                routesEntity.setLine2(""+(cursor.getString(cursor.getColumnIndex("line2"))));
                routesEntity.setSegmentId(""+(cursor.getString(cursor.getColumnIndex("segment"))));
                routesEntity.setSortNum(""+(cursor.getString(cursor.getColumnIndex("sort_num"))));
                routesEntity.setLine(""+(cursor.getString(cursor.getColumnIndex("line"))));
                routesEntity.setGroupName(""+(cursor.getString(cursor.getColumnIndex("group_name"))));
                routesEntities.add(routesEntity);
                cursor.moveToNext();
            }
        }
        return routesEntities;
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
