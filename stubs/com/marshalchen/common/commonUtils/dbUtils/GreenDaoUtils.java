// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.dbUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/** greenDAO 1 queries: every row, or rows ordered ascending and/or matching one condition. */
public class GreenDaoUtils {

    public static <T> List<T> getList(AbstractDao<T, ?> dao) {
        return dao.queryBuilder().list();
    }

    public static <T> List<T> getList(AbstractDao<T, ?> dao, Property... orderAsc) {
        return dao.queryBuilder().orderAsc(orderAsc).list();
    }

    public static <T> List<T> getList(AbstractDao<T, ?> dao, WhereCondition condition) {
        return dao.queryBuilder().where(condition).list();
    }

    public static <T> List<T> getList(AbstractDao<T, ?> dao, Property orderAsc, WhereCondition condition) {
        return dao.queryBuilder().where(condition).orderAsc(orderAsc).list();
    }

    /** Rows ordered by the property, descending when desc is true. */
    public static <T> List<T> getList(AbstractDao<T, ?> dao, boolean desc, Property order) {
        QueryBuilder<T> builder = dao.queryBuilder();
        return (desc ? builder.orderDesc(order) : builder.orderAsc(order)).list();
    }

    public static <T> long insert(AbstractDao<T, ?> dao, T entity) {
        return dao.insert(entity);
    }

    public static <T> void deleteByCondition(AbstractDao<T, ?> dao, WhereCondition condition) {
        dao.deleteInTx(dao.queryBuilder().where(condition).list());
    }
}
