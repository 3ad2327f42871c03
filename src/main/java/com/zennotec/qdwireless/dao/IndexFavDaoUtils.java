/*
 * Gives access to the IndexFav table and runs queries on it. One DAO getter opens its own session
 * on the database "qdwireless-db" the first time it is asked and keeps it in contextDaoSession.
 * The other getter uses the application's shared session. Every query method here uses the
 * application session, so the Context getter matters only to callers that use it directly.
 */
package com.zennotec.qdwireless.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.models.generate.DaoMaster;
import com.zennotec.qdwireless.models.generate.DaoSession;
import com.zennotec.qdwireless.models.generate.IndexFav;
import com.zennotec.qdwireless.models.generate.IndexFavDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class IndexFavDaoUtils {

    /**
     * 获取当前Context里的IndexFav表的Dao
     *
     * @param context
     * @return
     */
    private static DaoSession contextDaoSession;

    /**
     * synchronized stops two first calls from each opening a helper and session. After the first
     * call, the context argument is ignored.
     */
    public static synchronized IndexFavDao getIndexFavDao(Context context) {

        // Opens a separate helper and session on "qdwireless-db" once and reuses it, apart from the
        // application's shared session.
        if (contextDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "qdwireless-db", null);
            // Opening writable creates or upgrades the database file at this point, so the first
            // call does disk work.
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            contextDaoSession = daoMaster.newSession();
        }
        return contextDaoSession.getIndexFavDao();

    }

    /**
     * 获取Application中的IndexFav表的Dao
     *
     * @return
     */
    public static  IndexFavDao getIndexFavDao(){
      // Throws NullPointerException if DefaultApplication.daoSession has not been set yet.
      return DefaultApplication.daoSession.getIndexFavDao();
    }

    public static List getIndexFavList(String property){
       IndexFavDao favDao= getIndexFavDao();
        // Matches favName, not the property column, against the argument and sorts by favIndex
        // ascending. An empty list comes back when nothing matches.
        List<IndexFav> list=favDao.queryBuilder().where(IndexFavDao.Properties.FavName.eq(property)).orderAsc(IndexFavDao.Properties.FavIndex).list();
        return list;
    }

    public static List getIndexFavList(){
        IndexFavDao favDao= getIndexFavDao();
        // Returns every row in id order.
        List<IndexFav> list=favDao.queryBuilder().orderAsc(IndexFavDao.Properties.Id).list();
        return list;
    }



    public static Query query(String sql, String selectionArg){
        // sql is appended after the DAO's own SELECT clause, so it must begin with WHERE or a
        // join. selectionArg binds its placeholder.
        Query<IndexFav> query=getIndexFavDao().queryRawCreate(sql,selectionArg);
        return query;
    }

    public static Query query(String where){
        // The where string goes into the query as raw SQL text, with no bound arguments.
        Query<IndexFav> query= getIndexFavDao().queryBuilder().where(new WhereCondition.StringCondition(where)).build();
        return query;
    }

}
