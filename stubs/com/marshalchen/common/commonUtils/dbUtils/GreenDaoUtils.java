// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// greenDAO 1 queries: rows ordered by properties, delete by a condition.
package com.marshalchen.common.commonUtils.dbUtils;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.WhereCondition;

public class GreenDaoUtils {
    /** All rows, in ascending order of the given properties. */
    public static List<?> getList(AbstractDao<?, ?> dao, Property[] orderBy) {
        return dao.queryBuilder().orderAsc(orderBy).list();
    }

    public static void deleteByCondition(AbstractDao<?, ?> dao, WhereCondition condition) {
        dao.queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
