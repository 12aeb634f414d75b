/*
 * Maps HelpInfo objects to and from the three-column HELP_INFO SQLite table for greenDAO's
 * AbstractDao. Each Property ordinal equals its cursor offset and is one below its bind position,
 * so Properties, createTable, bindValues and both readEntity methods must change together. The
 * base class calls bindValues on writes, readEntity on loads, and updateKeyAfterInsert once an
 * insert returns its row id.
 */
package com.jallalio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HELP_INFO".
*/
public class HelpInfoDao extends AbstractDao<HelpInfo, Long> {

    /**
     * Also written out literally in createTable and dropTable.
     */
    public static final String TABLENAME = "HELP_INFO";

    /**
     * Properties of entity HelpInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property File_url = new Property(1, String.class, "file_url", false, "FILE_URL");
        public final static Property Help_pic_update_time = new Property(2, Long.class, "help_pic_update_time", false, "HELP_PIC_UPDATE_TIME");
    };


    public HelpInfoDao(DaoConfig config) {
        super(config);
    }
    
    public HelpInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True yields "CREATE TABLE IF NOT EXISTS 'HELP_INFO' (...", so calling it when the table
        // exists does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HELP_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FILE_URL' TEXT," + // 1: file_url
                "'HELP_PIC_UPDATE_TIME' INTEGER);"); // 2: help_pic_update_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HELP_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HelpInfo entity) {
        // Resets all parameters to NULL, so a null file_url or update time is stored as NULL
        // rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL, letting AUTOINCREMENT choose the new row id.
            stmt.bindLong(1, id);
        }
 
        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(2, file_url);
        }
 
        // An entity that kept its constructor default stores that default; only an explicitly null
        // value leaves the column NULL.
        Long help_pic_update_time = entity.getHelp_pic_update_time();
        if (help_pic_update_time != null) {
            stmt.bindLong(3, help_pic_update_time);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HelpInfo readEntity(Cursor cursor, int offset) {
        // A NULL HELP_PIC_UPDATE_TIME becomes null rather than the entity's default, because this
        // constructor overwrites it.
        HelpInfo entity = new HelpInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // file_url
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // help_pic_update_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HelpInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFile_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHelp_pic_update_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HelpInfo entity, long rowId) {
        // Stores the row id SQLite assigned, so the object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HelpInfo entity) {
        // A null entity or an unset id gives a null key.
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
