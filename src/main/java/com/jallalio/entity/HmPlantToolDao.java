/*
 * Converts HmPlantTool objects to and from rows of the HM_PLANT_TOOL SQLite table for the greenDAO
 * base class, which calls these overrides when it inserts, updates and loads entities. The column
 * order is set once in Properties and repeated everywhere else: createTable declares the columns
 * in that order, bindValues binds at ordinal plus one, and both readEntity forms read at offset
 * plus ordinal. After an insert the base class passes the new row id to updateKeyAfterInsert,
 * which copies it into the entity.
 */
package com.jallalio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HM_PLANT_TOOL".
*/
public class HmPlantToolDao extends AbstractDao<HmPlantTool, Long> {

    public static final String TABLENAME = "HM_PLANT_TOOL";

    /**
     * Properties of entity HmPlantTool.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's place in a row, and the true flag marks _id as the
         * primary key that getKey and readKey deal with.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Language = new Property(2, String.class, "language", false, "LANGUAGE");
        public final static Property Version = new Property(3, Integer.class, "version", false, "VERSION");
    };


    public HmPlantToolDao(DaoConfig config) {
        super(config);
    }
    
    public HmPlantToolDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // createTable(db, true) runs CREATE TABLE IF NOT EXISTS 'HM_PLANT_TOOL' (...), which
        // leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HM_PLANT_TOOL' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TYPE' INTEGER," + // 1: type
                "'LANGUAGE' TEXT," + // 2: language
                "'VERSION' INTEGER);"); // 3: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HM_PLANT_TOOL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HmPlantTool entity) {
        // A compiled statement can be reused across entities, so every parameter is first reset to
        // NULL; otherwise a null field would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so NULL goes into the INTEGER PRIMARY KEY column and SQLite
        // picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(3, language);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(4, version);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HmPlantTool readEntity(Cursor cursor, int offset) {
        HmPlantTool entity = new HmPlantTool( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // language
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HmPlantTool entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLanguage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HmPlantTool entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so equals the SQLite row id; if an insert gets row id
        // 7, the entity's id becomes 7 and later updates can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HmPlantTool entity) {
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
