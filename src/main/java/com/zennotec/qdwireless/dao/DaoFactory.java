/*
 * Hands out greenDAO access objects from the session held in DefaultApplication.daoSession. Every
 * getter goes through getDaoSession, so all callers share that one session. If daoSession is still
 * null, each table getter throws NullPointerException.
 */
package com.zennotec.qdwireless.dao;

import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.models.generate.DaoSession;
import com.zennotec.qdwireless.models.generate.DianpingSearchHistoryDao;
import com.zennotec.qdwireless.models.generate.IndexFavDao;
import com.zennotec.qdwireless.models.generate.ViolateRegulationCarDao;

public class DaoFactory {

    public static DaoSession getDaoSession(){
        return DefaultApplication.daoSession;
    }

    /**
     * 获取 车辆违章Dao
     * @return
     */
    public static ViolateRegulationCarDao getViolateRegulationsDao(){
       return getDaoSession().getViolateRegulationCarDao();
    }
    /**
     * 获取首页收藏的Dao
     * @return
     */
    public static IndexFavDao getIndexFavDao(){
        return getDaoSession().getIndexFavDao();
    }

    public static DianpingSearchHistoryDao getDianpingSearchHistoryDao() {
        return getDaoSession().getDianpingSearchHistoryDao();
    }
}
