/*
 * Hands out SQLiteDatabase handles for the bus database (through DbHelper) and the favourites
 * database (through FavDbHelper). Each open tries writable first and falls back to read-only when
 * that throws. Helpers and one handle are cached in static fields shared by every caller and
 * instance. The constructor and the two- and three-argument getters store into the shared handle,
 * while the one-argument getter and getFavSqliteDatabase return handles held only locally.
 * executeSql runs a statement on a given or default handle, and closeDatabase closes the bus
 * helper and clears the cached fields.
 */
package com.zennotec.qdwireless.bus.entity;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.marshalchen.common.commonUtils.logUtils.Logs;

public class DbManager {

    private static DbHelper dbHelper;
    private static SQLiteDatabase sqLiteDatabase;
    private static FavDbHelper favDbHelper;

    /**
     * Constructing an instance only fills the static fields; the object itself holds no state.
     */
    public DbManager(Context context, String databaseName, int datebaseVersion) {
        initDatabase(context, databaseName, datebaseVersion);
    }

    private static void initDatabase(Context context, String databaseName, int datebaseVersion) {
        dbHelper = DbHelper.getDbHelperInstance(context, databaseName, datebaseVersion);

        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            // If the writable open fails, a read-only open is tried. If that also fails,
            // sqLiteDatabase keeps its previous value, which may be null.
            try {
                sqLiteDatabase = dbHelper.getReadableDatabase();
            } catch (Exception e1) {
                Logs.e("Dbmanger read --" + e1.getMessage());
            }
            Logs.e("Dbmanger write--" + e.getMessage());
        }
    }

    public static SQLiteDatabase getSQLiteDatabase(Context context, String databaseName, int datebaseVersion) {
        dbHelper = DbHelper.getDbHelperInstance(context, databaseName, datebaseVersion);
        // Once any getter has set the shared handle, this returns it without reopening or checking
        // that it is still open.
        if (sqLiteDatabase == null) {
            synchronized (DbManager.class) {
                if (sqLiteDatabase == null) {
                    try {
                        sqLiteDatabase = dbHelper.getWritableDatabase();
                    } catch (Exception e) {
                        try {
                            sqLiteDatabase = dbHelper.getReadableDatabase();
                        } catch (Exception e1) {
                            Logs.e("Dbmanger read --" + e1.getMessage());
                        }
                        Logs.e("Dbmanger write--" + e.getMessage());
                    }
                }
            }

        }
        return sqLiteDatabase;
    }

    public static SQLiteDatabase getSQLiteDatabase(Context context, String databaseName) {
        dbHelper = DbHelper.getDbHelperInstance(context, databaseName);
        try {
            // Unlike the three-argument getter, this reopens on every call and overwrites the
            // shared handle used by other callers.
            sqLiteDatabase = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            try {
                sqLiteDatabase = dbHelper.getReadableDatabase();
            } catch (Exception e1) {
                Logs.e("Dbmanger read --" + e1.getMessage());
            }
            Logs.e("Dbmanger write--" + e.getMessage());
        }
        return sqLiteDatabase;
    }

    public static SQLiteDatabase getSQLiteDatabase(Context context) {
        dbHelper = DbHelper.getDbHelperInstance(context);
        // This local shadows the static field, so the handle is not cached. If the read-only
        // fallback also throws, the exception reaches the caller.
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            sqLiteDatabase = dbHelper.getReadableDatabase();
        }
        return sqLiteDatabase;
    }

    /**
     * closeDatabase closes only the passed handle and dbHelper, so favDbHelper stays open after it
     * runs.
     */
    public static SQLiteDatabase getFavSqliteDatabase(Context context) {
        favDbHelper = FavDbHelper.getDbHelperInstance(context);
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = favDbHelper.getWritableDatabase();
        } catch (Exception e) {
            sqLiteDatabase = favDbHelper.getReadableDatabase();
        }
        return sqLiteDatabase;
    }

    public static void executeSql(Context context, SQLiteDatabase sqLiteDatabase, String sql) {
        if (sqLiteDatabase == null) {
            dbHelper = DbHelper.getDbHelperInstance(context);
            try {
                // With no database passed in, the SQL runs against the default qingdaobus.db.
                sqLiteDatabase = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                sqLiteDatabase = dbHelper.getReadableDatabase();
            }
        }

        // SQL errors are logged and swallowed, so the caller cannot tell a failed statement from
        // one that ran.
        try {
            sqLiteDatabase.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            Logs.e(e, "");
        }
    }

    /**
     * Closing the helper closes the shared database for every holder, and the static handle is
     * cleared; the next getter creates a new helper.
     */
    public static void closeDatabase(SQLiteDatabase sqLiteDatabase) {
        try {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }
        } catch (Exception e) {
            Logs.e("closeDatebase--" + e.getMessage());
        } finally {
            // Clearing the statics in finally resets them even when close throws, so the
            // three-argument getter opens again instead of returning the closed handle.
            dbHelper = null;
            DbManager.sqLiteDatabase = null;
        }

    }
}
