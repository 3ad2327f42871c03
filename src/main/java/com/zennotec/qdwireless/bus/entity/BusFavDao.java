package com.zennotec.qdwireless.bus.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Static DAO over the BUSINFOFAV table of fav.db: the starred stations of the real-time screen.
 * A favourite is matched by route, segment, station and direction.
 */
public class BusFavDao {

    public static ArrayList<BusInfoFav> getBusFav(Context context) {
        ArrayList<BusInfoFav> list = new ArrayList<BusInfoFav>();
        SQLiteDatabase db = DbManager.getFavSqliteDatabase(context);
        Cursor c = db.query("BUSINFOFAV", null, null, null, null, null, "_id asc");
        try {
            while (c.moveToNext()) {
                BusInfoFav fav = new BusInfoFav();
                fav.setId(c.getString(c.getColumnIndex("_id")));
                fav.setRouteId(c.getString(c.getColumnIndex("route_id")));
                fav.setRouteName(c.getString(c.getColumnIndex("route_name")));
                fav.setFavIndex(c.getString(c.getColumnIndex("fav_index")));
                fav.setDirect(c.getString(c.getColumnIndex("direct")));
                fav.setSegmentId(c.getString(c.getColumnIndex("segment_id")));
                fav.setStationId(c.getString(c.getColumnIndex("station_id")));
                fav.setStationName(c.getString(c.getColumnIndex("station_name")));
                fav.setSearchStationSeq(c.getString(c.getColumnIndex("searchstation_seq")));
                fav.setDirect_detail(c.getString(c.getColumnIndex("direct_detail")));
                list.add(fav);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static int ifBusInfoFaved(Context context, BusInfoFav fav) {
        ArrayList<String> args = new ArrayList<String>();
        Cursor c = DbManager.getFavSqliteDatabase(context).query("BUSINFOFAV", new String[]{"_id"}, where(fav, args),
                args.toArray(new String[0]), null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    public static long insertBusFav(Context context, BusInfoFav fav) {
        ContentValues values = new ContentValues();
        values.put("route_id", fav.getRouteId());
        values.put("route_name", fav.getRouteName());
        values.put("fav_index", fav.getFavIndex());
        values.put("direct", fav.getDirect());
        values.put("segment_id", fav.getSegmentId());
        values.put("station_id", fav.getStationId());
        values.put("station_name", fav.getStationName());
        values.put("searchstation_seq", fav.getSearchStationSeq());
        values.put("direct_detail", fav.getDirect_detail());
        return DbManager.getFavSqliteDatabase(context).insert("BUSINFOFAV", null, values);
    }

    public static int deleteBusFav(Context context, BusInfoFav fav) {
        ArrayList<String> args = new ArrayList<String>();
        return DbManager.getFavSqliteDatabase(context).delete("BUSINFOFAV", where(fav, args), args.toArray(new String[0]));
    }

    /** route, segment, station and direction; a null value matches a NULL column. */
    private static String where(BusInfoFav fav, ArrayList<String> args) {
        String[] columns = {"route_id", "segment_id", "station_id", "direct"};
        String[] values = {fav.getRouteId(), fav.getSegmentId(), fav.getStationId(), fav.getDirect()};
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) where.append(" and ");
            if (values[i] == null) {
                where.append(columns[i]).append(" is null");
            } else {
                where.append(columns[i]).append(" = ?");
                args.add(values[i]);
            }
        }
        return where.toString();
    }
}
