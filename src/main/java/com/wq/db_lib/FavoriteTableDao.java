/*
 * Maps FavoriteTable objects to rows of the FAVORITE_TABLE SQLite table through greenDAO's
 * AbstractDao, and also holds static schema and data upgrade helpers that run raw SQL. The column
 * order is a shared contract: property ordinals 0 to 15, the column list in createTable, the
 * 1-based slots in bindValues and the cursor offsets in both readEntity methods must all line up.
 * The base class calls bindValues when writing, the readEntity methods when reading, and
 * updateKeyAfterInsert after an insert. The static helpers take an open SQLiteDatabase and do not
 * use the DAO instance.
 */
package com.wq.db_lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FAVORITE_TABLE".
 */
public class FavoriteTableDao extends AbstractDao<FavoriteTable, Long> {

    /**
     * Table name the greenDAO base uses when it builds its statements.
     */
    public static final String TABLENAME = "FAVORITE_TABLE";

    /**
     * Properties of entity FavoriteTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: bindValues binds it at ordinal + 1 and readEntity
         * reads it at offset + ordinal, so reordering or inserting a property means changing all
         * three places and createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Index = new Property(1, Integer.class, "index", false, "INDEX");
        public final static Property IconName = new Property(2, String.class, "iconName", false, "ICON_NAME");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property PkgName = new Property(4, String.class, "pkgName", false, "PKG_NAME");
        public final static Property ClassName = new Property(5, String.class, "className", false, "CLASS_NAME");
        public final static Property DataUri = new Property(6, String.class, "dataUri", false, "DATA_URI");
        /**
         * The two Boolean properties are stored as INTEGER columns holding 1 or 0.
         */
        public final static Property DeleteIcon = new Property(7, Boolean.class, "deleteIcon", false, "DELETE_ICON");
        public final static Property LabelMark = new Property(8, Boolean.class, "labelMark", false, "LABEL_MARK");
        public final static Property LabelText = new Property(9, String.class, "labelText", false, "LABEL_TEXT");
        public final static Property LabelTextColor = new Property(10, Integer.class, "labelTextColor", false, "LABEL_TEXT_COLOR");
        public final static Property LabelBGColor = new Property(11, Integer.class, "labelBGColor", false, "LABEL_BGCOLOR");
        public final static Property Data1 = new Property(12, String.class, "data1", false, "DATA1");
        public final static Property Data2 = new Property(13, String.class, "data2", false, "DATA2");
        public final static Property Data3 = new Property(14, String.class, "data3", false, "DATA3");
        public final static Property Data4 = new Property(15, String.class, "data4", false, "DATA4");
    }

    public FavoriteTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the first constructor, but also passes the session on to AbstractDao.
     */
    public FavoriteTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database tables. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true the statement begins "CREATE TABLE IF NOT EXISTS 'FAVORITE_TABLE' (", so
        // calling it again on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INDEX is an SQL keyword, which is why each column name is quoted.
        db.execSQL("CREATE TABLE " + constraint + "'FAVORITE_TABLE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'INDEX' INTEGER," + // 1: index
                "'ICON_NAME' TEXT," + // 2: iconName
                "'TITLE' TEXT," + // 3: title
                "'PKG_NAME' TEXT," + // 4: pkgName
                "'CLASS_NAME' TEXT," + // 5: className
                "'DATA_URI' TEXT," + // 6: dataUri
                "'DELETE_ICON' INTEGER," + // 7: deleteIcon
                "'LABEL_MARK' INTEGER," + // 8: labelMark
                "'LABEL_TEXT' TEXT," + // 9: labelText
                "'LABEL_TEXT_COLOR' INTEGER," + // 10: labelTextColor
                "'LABEL_BGCOLOR' INTEGER," + // 11: labelBGColor
                "'DATA1' TEXT," + // 12: data1
                "'DATA2' TEXT," + // 13: data2
                "'DATA3' TEXT," + // 14: data3
                "'DATA4' TEXT);"); // 15: data4
        
        // These two tables are always created with IF NOT EXISTS, whatever ifNotExists says, and
        // dropTable leaves them in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS GUANZHU_TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT ,hospital_id TEXT,doc_id TEXT,doc_name TEXT,title TEXT,professional TEXT,avatar_url TEXT,ks_name TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS SHOUCANG_TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT ,newsId TEXT,url TEXT,title TEXT,type TEXT);"); 
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops only FAVORITE_TABLE.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVORITE_TABLE'";
        db.execSQL(sql);
    }
    
    /**
     * Points every FAVORITE_TABLE row with the given TITLE at a new activity class and blanks its
     * DATA_URI, then drops and recreates GUANZHU_TABLE, so all of that table's rows are lost. The
     * recreate uses the same schema as createTable.
     */
    public static void updateGuaHao(SQLiteDatabase db){ 
    	 String sql1 = "update FAVORITE_TABLE set CLASS_NAME = 'com.zennotec.qdwireless.registration.RegistrationActivity',DATA_URI = '' where TITLE = '挂号'"; 
         db.execSQL(sql1);
         String sql2 = "DROP TABLE IF EXISTS GUANZHU_TABLE";
         db.execSQL(sql2); 
         db.execSQL("CREATE TABLE IF NOT EXISTS GUANZHU_TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT ,hospital_id TEXT,doc_id TEXT,doc_name TEXT,title TEXT,professional TEXT,avatar_url TEXT,ks_name TEXT);");
    }
    /**
     * Appends four fixed shortcut rows whose INDEX values continue after the highest INDEX already
     * stored.
     */
    public static void update420(SQLiteDatabase db){
    	// An aggregate query returns one row, so index stays 0 only when no row can be read.
    	Cursor cursor = db.rawQuery("select max(`INDEX`) from FAVORITE_TABLE", null);
    	int index = 0;
    	if(cursor.moveToFirst()){
    		index = cursor.getInt(0);
    	}
    	cursor.close();
    	// All four inserts share one transaction, so they are committed together.
    	db.beginTransaction();
    	// iconNames, titles and dataUris are parallel arrays: element i of each goes into the same
    	// row. The loop bound comes from iconNames, so the other two must be at least as long.
    	String[] iconNames = new String[]{"shizheng", "zhengwu", "dishui", "tushuguan"};
        String[] titles = new String[]{"市政公告", "政务办事", "地税服务", "图书馆"};
        String[] dataUris = new String[]{"http://portal.example/announce/", 
        		"http://portal.example/bsfw/spdt.html", 
        		"http://portal.example/bsfw/qdds/",
        		"http://portal.example/life/qdlib.html"};
        // new entries are appended after the current highest index
        for(int i = 0; i<iconNames.length; i++){
        	// The pre-increment gives consecutive values. If the current maximum is 7, the rows
        	// get 8, 9, 10 and 11. DELETE_ICON and LABEL_MARK are written as 1, which reads back
        	// as true. _id is left out, so AUTOINCREMENT assigns it.
        	db.execSQL("insert into FAVORITE_TABLE(`INDEX`,ICON_NAME,TITLE,PKG_NAME,CLASS_NAME,DATA_URI,DELETE_ICON,LABEL_MARK,LABEL_TEXT,LABEL_TEXT_COLOR,LABEL_BGCOLOR) " +
        			"values(" + (++index) + ",'" + iconNames[i] + "','" + titles[i] + "','com.zennotec.qdwireless','com.zennotec.qdwireless.CustomerWebAct','" + dataUris[i] + "',"
        					+ "1,1,'更新',-1,-65536)");
        }
        // Marking the transaction successful before endTransaction makes it commit. Without this
        // call, endTransaction rolls back all four inserts.
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    /**
     * Creates SHOUCANG_TABLE with the schema used in createTable, and does nothing if the table
     * already exists.
     */
    public static void updateShouCang(SQLiteDatabase db){ 
        db.execSQL("CREATE TABLE IF NOT EXISTS SHOUCANG_TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT ,newsId TEXT,url TEXT,title TEXT,type TEXT);"); 
   }
    @Override
    protected void bindValues(SQLiteStatement stmt, FavoriteTable entity) {
        // The statement is reused across entities, and null fields are skipped below. Clearing
        // first makes those slots NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite assigns a new _id on insert.
            stmt.bindLong(1, id);
        }
 
        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(2, index);
        }
 
        String iconName = entity.getIconName();
        if (iconName != null) {
            stmt.bindString(3, iconName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.bindString(5, pkgName);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(6, className);
        }
 
        String dataUri = entity.getDataUri();
        if (dataUri != null) {
            stmt.bindString(7, dataUri);
        }
 
        Boolean deleteIcon = entity.getDeleteIcon();
        if (deleteIcon != null) {
            // Boolean becomes 1 or 0 to match the INTEGER column.
            stmt.bindLong(8, deleteIcon ? 1l: 0l);
        }
 
        Boolean labelMark = entity.getLabelMark();
        if (labelMark != null) {
            stmt.bindLong(9, labelMark ? 1l: 0l);
        }
 
        String labelText = entity.getLabelText();
        if (labelText != null) {
            stmt.bindString(10, labelText);
        }
 
        Integer labelTextColor = entity.getLabelTextColor();
        if (labelTextColor != null) {
            stmt.bindLong(11, labelTextColor);
        }
 
        Integer labelBGColor = entity.getLabelBGColor();
        if (labelBGColor != null) {
            stmt.bindLong(12, labelBGColor);
        }
 
        String data1 = entity.getData1();
        if (data1 != null) {
            stmt.bindString(13, data1);
        }
 
        String data2 = entity.getData2();
        if (data2 != null) {
            stmt.bindString(14, data2);
        }
 
        String data3 = entity.getData3();
        if (data3 != null) {
            stmt.bindString(15, data3);
        }
 
        String data4 = entity.getData4();
        if (data4 != null) {
            stmt.bindString(16, data4);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the start of this entity's columns. A NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FavoriteTable readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 16 columns start in the cursor row. Every column is
        // null-checked, so SQL NULL becomes a Java null instead of 0 or false.
        FavoriteTable entity = new FavoriteTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // index
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pkgName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // className
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dataUri
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // deleteIcon
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // labelMark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // labelText
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // labelTextColor
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // labelBGColor
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // data1
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // data2
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // data3
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // data4
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavoriteTable entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets and null
        // handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setIconName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPkgName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDataUri(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeleteIcon(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setLabelMark(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLabelText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLabelTextColor(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLabelBGColor(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setData1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setData2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setData3(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setData4(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FavoriteTable entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the rowId returned by the insert equals _id.
        // Storing it lets the entity be updated or deleted later by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavoriteTable entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity.
        return true;
    }

}
