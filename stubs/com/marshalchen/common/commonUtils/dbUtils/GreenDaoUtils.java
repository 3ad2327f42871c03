/*
 * Stand-in for marshalchen common's GreenDaoUtils (com.marshalchen.common), not served by a
 * registry: the members the project calls, over greenDAO 1's AbstractDao.
 */
package com.marshalchen.common.commonUtils.dbUtils;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.WhereCondition;

public class GreenDaoUtils {

    public static <T> List<T> getList(AbstractDao<T, ?> dao) {
        return dao.loadAll();
    }

    /** All rows ordered ascending by the given properties. */
    public static <T> List<T> getList(AbstractDao<T, ?> dao, Property... orderAsc) {
        return dao.queryBuilder().orderAsc(orderAsc).list();
    }

    public static <T> List<T> getList(AbstractDao<T, ?> dao, WhereCondition condition) {
        return dao.queryBuilder().where(condition).list();
    }

    public static <T> long insert(AbstractDao<T, ?> dao, T entity) {
        return dao.insert(entity);
    }

    public static <T> void deleteByCondition(AbstractDao<T, ?> dao, WhereCondition condition) {
        dao.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
