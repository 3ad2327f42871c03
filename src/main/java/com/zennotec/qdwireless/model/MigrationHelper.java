package com.zennotec.qdwireless.model;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Upgrades tables to the current schema and keeps their rows: each table is renamed, created
 * again, and the columns that both versions have are copied over.
 */
public class MigrationHelper {

    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            List<String> oldColumns = columns(db, table);
            if (!oldColumns.isEmpty()) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            try {
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (!oldColumns.isEmpty()) {
                List<String> common = new ArrayList<>();
                for (String column : Arrays.asList(config.allColumns)) {
                    if (oldColumns.contains(column)) {
                        common.add("\"" + column + "\"");
                    }
                }
                if (!common.isEmpty()) {
                    String list = String.join(",", common);
                    db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + temp + "\"");
                }
                db.execSQL("DROP TABLE \"" + temp + "\"");
            }
        }
    }

    private List<String> columns(Database db, String table) {
        List<String> result = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
