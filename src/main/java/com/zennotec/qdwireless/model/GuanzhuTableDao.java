package com.zennotec.qdwireless.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GUANZHU_TABLE" (GuanzhuTable rows).
 */
public class GuanzhuTableDao extends AbstractDao<GuanzhuTable, Long> {

    public static final String TABLENAME = "GUANZHU_TABLE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HospitalId = new Property(1, String.class, "hospitalId", false, "HOSPITAL_ID");
        public final static Property DocId = new Property(2, String.class, "docId", false, "DOC_ID");
        public final static Property DocName = new Property(3, String.class, "docName", false, "DOC_NAME");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Professional = new Property(5, String.class, "professional", false, "PROFESSIONAL");
        public final static Property AvatarUrl = new Property(6, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property KsName = new Property(7, String.class, "ksName", false, "KS_NAME");
    }

    public GuanzhuTableDao(DaoConfig config) {
        super(config);
    }

    public GuanzhuTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GUANZHU_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"HOSPITAL_ID\" TEXT," +
                "\"DOC_ID\" TEXT," +
                "\"DOC_NAME\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"PROFESSIONAL\" TEXT," +
                "\"AVATAR_URL\" TEXT," +
                "\"KS_NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GUANZHU_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GuanzhuTable entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String hospitalId = entity.getHospitalId();
        if (hospitalId != null) {
            stmt.bindString(2, hospitalId);
        }
        String docId = entity.getDocId();
        if (docId != null) {
            stmt.bindString(3, docId);
        }
        String docName = entity.getDocName();
        if (docName != null) {
            stmt.bindString(4, docName);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String professional = entity.getProfessional();
        if (professional != null) {
            stmt.bindString(6, professional);
        }
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(7, avatarUrl);
        }
        String ksName = entity.getKsName();
        if (ksName != null) {
            stmt.bindString(8, ksName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GuanzhuTable entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String hospitalId = entity.getHospitalId();
        if (hospitalId != null) {
            stmt.bindString(2, hospitalId);
        }
        String docId = entity.getDocId();
        if (docId != null) {
            stmt.bindString(3, docId);
        }
        String docName = entity.getDocName();
        if (docName != null) {
            stmt.bindString(4, docName);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String professional = entity.getProfessional();
        if (professional != null) {
            stmt.bindString(6, professional);
        }
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(7, avatarUrl);
        }
        String ksName = entity.getKsName();
        if (ksName != null) {
            stmt.bindString(8, ksName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public GuanzhuTable readEntity(Cursor cursor, int offset) {
        return new GuanzhuTable(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    public void readEntity(Cursor cursor, GuanzhuTable entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setHospitalId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDocId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDocName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProfessional(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatarUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setKsName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(GuanzhuTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GuanzhuTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GuanzhuTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
