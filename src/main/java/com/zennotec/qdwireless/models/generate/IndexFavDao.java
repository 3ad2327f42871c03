/*
 * Maps IndexFav objects to and from the INDEX_FAV table for greenDAO. createTable and dropTable
 * manage the schema. bindValues fills an insert or update statement from an entity, and readKey
 * and readEntity decode a cursor row starting at an offset. updateKeyAfterInsert stores the
 * generated rowid back on the entity. Properties, the CREATE TABLE column list, the bind indexes
 * and the cursor offsets all share one column order, 0 to 7. Bind indexes are 1-based, so column n
 * binds at n+1. Any column change must update all four together.
 */
package com.zennotec.qdwireless.models.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "INDEX_FAV".
*/
public class IndexFavDao extends AbstractDao<IndexFav, Long> {

    public static final String TABLENAME = "INDEX_FAV";

    /**
     * Properties of entity IndexFav.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, and true marks the primary key, stored in the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FavName = new Property(1, String.class, "favName", false, "FAV_NAME");
        public final static Property FavImage = new Property(2, String.class, "favImage", false, "FAV_IMAGE");
        public final static Property FavType = new Property(3, String.class, "favType", false, "FAV_TYPE");
        public final static Property FavIntent = new Property(4, String.class, "favIntent", false, "FAV_INTENT");
        public final static Property FavIndex = new Property(5, int.class, "favIndex", false, "FAV_INDEX");
        public final static Property Property = new Property(6, String.class, "property", false, "PROPERTY");
        public final static Property KeyValue = new Property(7, String.class, "keyValue", false, "KEY_VALUE");
    };


    public IndexFavDao(DaoConfig config) {
        super(config);
    }
    
    public IndexFavDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so leaving id unbound lets SQLite
        // assign the next key.
        db.execSQL("CREATE TABLE " + constraint + "'INDEX_FAV' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FAV_NAME' TEXT NOT NULL ," + // 1: favName
                "'FAV_IMAGE' TEXT NOT NULL ," + // 2: favImage
                "'FAV_TYPE' TEXT," + // 3: favType
                "'FAV_INTENT' TEXT," + // 4: favIntent
                "'FAV_INDEX' INTEGER NOT NULL ," + // 5: favIndex
                "'PROPERTY' TEXT," + // 6: property
                "'KEY_VALUE' TEXT);"); // 7: keyValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INDEX_FAV'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IndexFav entity) {
        // The statement is reused across entities, and a null field skips its bind. Without
        // clearing, that parameter would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so the insert gets a fresh rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // favName and favImage are bound without a null check, matching their NOT NULL columns; a
        // null value makes bindString throw IllegalArgumentException.
        stmt.bindString(2, entity.getFavName());
        stmt.bindString(3, entity.getFavImage());
 
        String favType = entity.getFavType();
        if (favType != null) {
            stmt.bindString(4, favType);
        }
 
        String favIntent = entity.getFavIntent();
        if (favIntent != null) {
            stmt.bindString(5, favIntent);
        }
        // favIndex is a primitive int, so it is always bound, widened to long.
        stmt.bindLong(6, entity.getFavIndex());
 
        String property = entity.getProperty();
        if (property != null) {
            stmt.bindString(7, property);
        }
 
        String keyValue = entity.getKeyValue();
        if (keyValue != null) {
            stmt.bindString(8, keyValue);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a wider row whose columns for this entity do not
        // start at 0; with offset 3, the id comes from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IndexFav readEntity(Cursor cursor, int offset) {
        // Columns 1, 2 and 5 are read without an isNull check because the schema declares them NOT
        // NULL; the other nullable columns map NULL to null.
        IndexFav entity = new IndexFav( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // favName
            cursor.getString(offset + 2), // favImage
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // favType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // favIntent
            cursor.getInt(offset + 5), // favIndex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // property
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // keyValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IndexFav entity, int offset) {
        // Refreshes an existing object in place, using the same column order as the
        // constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFavName(cursor.getString(offset + 1));
        entity.setFavImage(cursor.getString(offset + 2));
        entity.setFavType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFavIntent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFavIndex(cursor.getInt(offset + 5));
        entity.setProperty(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setKeyValue(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IndexFav entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the rowid from the insert is the new _id, so the entity
        // now matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IndexFav entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that entities of this type may be changed and updated in place.
        return true;
    }
    
}
