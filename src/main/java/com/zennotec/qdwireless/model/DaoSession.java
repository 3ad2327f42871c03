/*
 * Holds one DAO per table for a single session. Each DAO gets its own copy of the master's config,
 * so entity caching is separate for each session; clear empties both caches.
 */
package com.zennotec.qdwireless.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig guanzhuTableDaoConfig;
    private final DaoConfig shoucangTableDaoConfig;

    private final GuanzhuTableDao guanzhuTableDao;
    private final ShoucangTableDao shoucangTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map.
        guanzhuTableDaoConfig = daoConfigMap.get(GuanzhuTableDao.class).clone();
        guanzhuTableDaoConfig.initIdentityScope(type);

        shoucangTableDaoConfig = daoConfigMap.get(ShoucangTableDao.class).clone();
        shoucangTableDaoConfig.initIdentityScope(type);

        guanzhuTableDao = new GuanzhuTableDao(guanzhuTableDaoConfig, this);
        shoucangTableDao = new ShoucangTableDao(shoucangTableDaoConfig, this);

        registerDao(GuanzhuTable.class, guanzhuTableDao);
        registerDao(ShoucangTable.class, shoucangTableDao);
    }
    
    /**
     * Drops cached entities only; database rows are untouched, and later loads build fresh
     * objects.
     */
    public void clear() {
        guanzhuTableDaoConfig.clearIdentityScope();
        shoucangTableDaoConfig.clearIdentityScope();
    }

    public GuanzhuTableDao getGuanzhuTableDao() {
        return guanzhuTableDao;
    }

    public ShoucangTableDao getShoucangTableDao() {
        return shoucangTableDao;
    }

}
