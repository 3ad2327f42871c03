package com.zennotec.qdwireless.util;

import android.content.Context;

import com.wq.db_lib.DaoMaster;
import com.wq.db_lib.DaoSession;

/**
 * The one session on the favourites database: the root SmartApplication's "smartQD", else a file
 * of its own (the newer SmartApplication's "smartQD" holds another schema).
 */
public class DBService {
    private static DBService instance;
    private final Context app;
    private final DaoSession session;

    private DBService(Context context) {
        app = context.getApplicationContext();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app,
                app instanceof com.zennotec.qdwireless.SmartApplication ? "smartQD" : "smartQD_fav", null);
        session = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static synchronized DBService getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new DBService(context);
        }
        return instance;
    }

    public DaoSession getSession() {
        return session;
    }
}
