/*
 * Maps DownDataTool objects to the DOWN_DATA_TOOL table. Each property's ordinal is its column
 * position, its bind parameter minus one, and its cursor column minus offset. The five columns
 * must therefore stay in the same order in createTable, bindValues and both readEntity methods.
 */
package com.jallalio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOWN_DATA_TOOL".
*/
public class DownDataToolDao extends AbstractDao<DownDataTool, Long> {

    public static final String TABLENAME = "DOWN_DATA_TOOL";

    /**
     * Properties of entity DownDataTool.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        /**
         * Unlike DateState's flower_Id, this field is flower_id in lower case, and its column is
         * FLOWER_ID with one underscore.
         */
        public final static Property Flower_id = new Property(2, String.class, "flower_id", false, "FLOWER_ID");
        public final static Property Startdata = new Property(3, Long.class, "startdata", false, "STARTDATA");
        public final static Property Enddata = new Property(4, Long.class, "enddata", false, "ENDDATA");
    };


    public DownDataToolDao(DaoConfig config) {
        super(config);
    }
    
    public DownDataToolDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // STARTDATA and ENDDATA are INTEGER columns. SQLite stores an integer in up to 8 bytes, so
        // the full range of a Java long fits.
        db.execSQL("CREATE TABLE " + constraint + "'DOWN_DATA_TOOL' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' TEXT," + // 1: user_id
                "'FLOWER_ID' TEXT," + // 2: flower_id
                "'STARTDATA' INTEGER," + // 3: startdata
                "'ENDDATA' INTEGER);"); // 4: enddata
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWN_DATA_TOOL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownDataTool entity) {
        // Clearing first keeps values bound for the previous entity out of this entity's null
        // fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the row id on insert and updateKeyAfterInsert
        // then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String flower_id = entity.getFlower_id();
        if (flower_id != null) {
            stmt.bindString(3, flower_id);
        }
 
        Long startdata = entity.getStartdata();
        if (startdata != null) {
            stmt.bindLong(4, startdata);
        }
 
        Long enddata = entity.getEnddata();
        if (enddata != null) {
            stmt.bindLong(5, enddata);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownDataTool readEntity(Cursor cursor, int offset) {
        // getLong is used for startdata and enddata to match their Long fields, whereas
        // DateState's number columns are read with getInt.
        DownDataTool entity = new DownDataTool( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // flower_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // startdata
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // enddata
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownDataTool entity, int offset) {
        // This refreshes an existing object field by field, so the caller's reference stays the
        // same.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlower_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartdata(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEnddata(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DownDataTool entity, long rowId) {
        // After this the entity holds its key and can be updated or deleted by it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownDataTool entity) {
        // This returns null for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True allows updates and in-place refresh through the second readEntity.
        return true;
    }
    
}
