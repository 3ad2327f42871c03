package com.zennotec.qdwireless.model;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Schema upgrade that keeps the rows: each table is renamed aside, created anew from its DAO,
 * and the columns both versions share are copied back.
 */
public class MigrationHelper {

    private static final MigrationHelper instance = new MigrationHelper();

    public static MigrationHelper getInstance() {
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            try {
                Method create = daoClass.getMethod("createTable", Database.class, boolean.class);
                create.invoke(null, db, false);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            List<String> kept = new ArrayList<>();
            Cursor cursor = db.rawQuery("SELECT * FROM \"" + temp + "\" LIMIT 0", null);
            List<String> oldColumns = Arrays.asList(cursor.getColumnNames());
            cursor.close();
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    kept.add("\"" + column + "\"");
                }
            }
            if (!kept.isEmpty()) {
                String columns = TextUtils.join(",", kept);
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }
}
