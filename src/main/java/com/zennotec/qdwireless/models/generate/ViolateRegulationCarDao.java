package com.zennotec.qdwireless.models.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VIOLATE_REGULATION_CAR".
 */
public class ViolateRegulationCarDao extends AbstractDao<ViolateRegulationCar, Long> {

    public static final String TABLENAME = "VIOLATE_REGULATION_CAR";

    /**
     * Properties of entity ViolateRegulationCar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SumId = new Property(1, String.class, "sumId", false, "SUM_ID");
        public final static Property TypeId = new Property(2, String.class, "typeId", false, "TYPE_ID");
        public final static Property PlateNum = new Property(3, String.class, "plateNum", false, "PLATE_NUM");
        public final static Property CarNum = new Property(4, String.class, "carNum", false, "CAR_NUM");
        public final static Property TypeName = new Property(5, String.class, "typeName", false, "TYPE_NAME");
        public final static Property Property = new Property(6, String.class, "property", false, "PROPERTY");
    };


    public ViolateRegulationCarDao(DaoConfig config) {
        super(config);
    }

    public ViolateRegulationCarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'VIOLATE_REGULATION_CAR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SUM_ID' TEXT," + // 1: sumId
                "'TYPE_ID' TEXT," + // 2: typeId
                "'PLATE_NUM' TEXT," + // 3: plateNum
                "'CAR_NUM' TEXT," + // 4: carNum
                "'TYPE_NAME' TEXT," + // 5: typeName
                "'PROPERTY' TEXT);"); // 6: property
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VIOLATE_REGULATION_CAR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ViolateRegulationCar entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sumId = entity.getSumId();
        if (sumId != null) {
            stmt.bindString(2, sumId);
        }
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(3, typeId);
        }
        String plateNum = entity.getPlateNum();
        if (plateNum != null) {
            stmt.bindString(4, plateNum);
        }
        String carNum = entity.getCarNum();
        if (carNum != null) {
            stmt.bindString(5, carNum);
        }
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(6, typeName);
        }
        String property = entity.getProperty();
        if (property != null) {
            stmt.bindString(7, property);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ViolateRegulationCar readEntity(Cursor cursor, int offset) {
        ViolateRegulationCar entity = new ViolateRegulationCar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ViolateRegulationCar entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSumId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlateNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCarNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTypeName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProperty(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ViolateRegulationCar entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ViolateRegulationCar entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
