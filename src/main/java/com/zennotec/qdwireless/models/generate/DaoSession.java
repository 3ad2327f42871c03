/*
 * Holds one greenDAO session over a SQLite database for three entity types. For each table the
 * constructor clones the shared DaoConfig, gives the clone its own identity scope of the requested
 * type, builds a DAO on it, and registers that DAO under its entity class. The base session's
 * generic entity calls are routed through that registration. clear() empties those per-session
 * caches, and the getters return the DAOs built once in the constructor.
 */
package com.zennotec.qdwireless.models.generate;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig indexFavDaoConfig;
    private final DaoConfig violateRegulationCarDaoConfig;
    private final DaoConfig dianpingSearchHistoryDaoConfig;

    private final IndexFavDao indexFavDao;
    private final ViolateRegulationCarDao violateRegulationCarDao;
    private final DianpingSearchHistoryDao dianpingSearchHistoryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope apart from other sessions built from the
        // same map. The map must hold an entry for each DAO class, or get returns null and clone
        // throws.
        indexFavDaoConfig = daoConfigMap.get(IndexFavDao.class).clone();
        indexFavDaoConfig.initIdentityScope(type);

        violateRegulationCarDaoConfig = daoConfigMap.get(ViolateRegulationCarDao.class).clone();
        violateRegulationCarDaoConfig.initIdentityScope(type);

        dianpingSearchHistoryDaoConfig = daoConfigMap.get(DianpingSearchHistoryDao.class).clone();
        dianpingSearchHistoryDaoConfig.initIdentityScope(type);

        // Each DAO is built after its config has an identity scope, so the DAO uses that scope
        // from the start.
        indexFavDao = new IndexFavDao(indexFavDaoConfig, this);
        violateRegulationCarDao = new ViolateRegulationCarDao(violateRegulationCarDaoConfig, this);
        dianpingSearchHistoryDao = new DianpingSearchHistoryDao(dianpingSearchHistoryDaoConfig, this);

        // Registration maps an entity class to its DAO, which lets the session's generic methods,
        // such as insert(entity), find the right table.
        registerDao(IndexFav.class, indexFavDao);
        registerDao(ViolateRegulationCar.class, violateRegulationCarDao);
        registerDao(DianpingSearchHistory.class, dianpingSearchHistoryDao);
    }
    
    /**
     * This drops only the cached entity objects held by each identity scope; rows in the database
     * are untouched.
     */
    public void clear() {
        indexFavDaoConfig.getIdentityScope().clear();
        violateRegulationCarDaoConfig.getIdentityScope().clear();
        dianpingSearchHistoryDaoConfig.getIdentityScope().clear();
    }

    public IndexFavDao getIndexFavDao() {
        return indexFavDao;
    }

    public ViolateRegulationCarDao getViolateRegulationCarDao() {
        return violateRegulationCarDao;
    }

    public DianpingSearchHistoryDao getDianpingSearchHistoryDao() {
        return dianpingSearchHistoryDao;
    }

}
