/*
 * Holds one FavoriteTableDao per session. The constructor clones the registered DaoConfig, gives
 * the copy an identity scope of the requested type and registers the DAO for FavoriteTable.
 * clear() empties that scope, dropping its cached entities.
 */
package com.wq.db_lib;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig favoriteTableDaoConfig;

    private final FavoriteTableDao favoriteTableDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the config map that DaoMaster
        // shares with every session.
        favoriteTableDaoConfig = daoConfigMap.get(FavoriteTableDao.class).clone();
        favoriteTableDaoConfig.initIdentityScope(type);

        favoriteTableDao = new FavoriteTableDao(favoriteTableDaoConfig, this);

        registerDao(FavoriteTable.class, favoriteTableDao);
    }
    
    public void clear() {
        if (favoriteTableDaoConfig.getIdentityScope() != null) {
            favoriteTableDaoConfig.getIdentityScope().clear();
        }
    }

    public FavoriteTableDao getFavoriteTableDao() {
        return favoriteTableDao;
    }

}
