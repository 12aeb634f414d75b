/*
 * Maps photoReminder objects to rows of the PHOTO_REMINDER SQLite table for greenDAO's
 * AbstractDao, which calls these methods during its own insert, load and update work. bindValues
 * fills a statement from an entity, readKey and readEntity turn cursor rows back into keys and
 * entities, and updateKeyAfterInsert stores the generated row id on the entity. Column positions 0
 * to 3 must agree across Properties, createTable, bindValues (which adds one) and both readEntity
 * methods.
 */
package com.jallalio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PHOTO_REMINDER".
*/
public class photoReminderDao extends AbstractDao<photoReminder, Long> {

    /**
     * Must match the table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "PHOTO_REMINDER";

    /**
     * Properties of entity photoReminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the column position used by bindValues and readEntity, and Id is the only
         * key, stored as "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Plant_id = new Property(2, String.class, "plant_id", false, "PLANT_ID");
        /**
         * Read back with getLong, so a missing value is null rather than zero.
         */
        public final static Property Data = new Property(3, Long.class, "data", false, "DATA");
    };


    public photoReminderDao(DaoConfig config) {
        super(config);
    }
    
    public photoReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the call does nothing when the table is already there, so it can
        // run on every database open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PHOTO_REMINDER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' TEXT," + // 1: user_id
                "'PLANT_ID' TEXT," + // 2: plant_id
                "'DATA' INTEGER);"); // 3: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PHOTO_REMINDER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, photoReminder entity) {
        // The statement can be reused for several entities, so old values are cleared first; a
        // null field then stays unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters start at 1, so each index is the property ordinal plus one; an
            // unbound id lets the AUTOINCREMENT key pick one on insert.
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String plant_id = entity.getPlant_id();
        if (plant_id != null) {
            stmt.bindString(3, plant_id);
        }
 
        Long data = entity.getData();
        if (data != null) {
            stmt.bindLong(4, data);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is not zero when other
        // columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public photoReminder readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so an empty column becomes null instead of a zero
        // or an empty string.
        photoReminder entity = new photoReminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // plant_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, photoReminder entity, int offset) {
        // Refills an existing object in place from the same column positions instead of creating a
        // new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlant_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(photoReminder entity, long rowId) {
        // Copies the id SQLite gave the new row onto the entity, so it can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(photoReminder entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changes back to rows by their key.
        return true;
    }
    
}
