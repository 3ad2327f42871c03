package com.zennotec.qdwireless.bus.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static DAO over the HISTORICALROUTES table of fav.db: the routes searched before, one row per
 * route name, newest first.
 */
public class DbDao {

    public static Long insertHistoricalFav(Context context, HistoricalRoutes routes) {
        SQLiteDatabase db = DbManager.getFavSqliteDatabase(context);
        db.delete("HISTORICALROUTES", "route_name = ?", new String[]{routes.getRouteName()});
        ContentValues values = new ContentValues();
        values.put("route_id", routes.getRouteId());
        values.put("route_name", routes.getRouteName());
        return db.insert("HISTORICALROUTES", null, values);
    }

    public static ArrayList<HashMap<String, String>> queryHistoricalFav(Context context) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Cursor c = DbManager.getFavSqliteDatabase(context).query("HISTORICALROUTES", new String[]{"route_id", "route_name"},
                null, null, null, null, "_id desc");
        try {
            while (c.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("route_id", c.getString(0));
                map.put("route_name", c.getString(1));
                list.add(map);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static int deleteFromRouteName(Context context, String routeName) {
        return DbManager.getFavSqliteDatabase(context).delete("HISTORICALROUTES", "route_name = ?", new String[]{routeName});
    }
}
