/*
 * Converts PlantDataClass objects to and from rows of the PLANT_DATA_CLASS SQLite table for the
 * greenDAO base class, which calls these overrides when it writes, reads and keys entities. The
 * six columns are listed in Properties and repeated in the same order by createTable, bindValues
 * and both readEntity forms, so adding or moving a column means editing all of them together. The
 * id doubles as the SQLite row id and is copied back into the entity after each insert.
 */
package com.jallalio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PLANT_DATA_CLASS".
*/
public class PlantDataClassDao extends AbstractDao<PlantDataClass, Long> {

    public static final String TABLENAME = "PLANT_DATA_CLASS";

    /**
     * Properties of entity PlantDataClass.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position after the cursor offset and one less than its bind
         * index; true marks _id as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Language = new Property(2, String.class, "language", false, "LANGUAGE");
        public final static Property Version = new Property(3, Integer.class, "version", false, "VERSION");
        public final static Property Plant_pic_url = new Property(4, String.class, "plant_pic_url", false, "PLANT_PIC_URL");
        public final static Property Plant_data_url = new Property(5, String.class, "plant_data_url", false, "PLANT_DATA_URL");
    };


    public PlantDataClassDao(DaoConfig config) {
        super(config);
    }
    
    public PlantDataClassDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the plain CREATE TABLE fails if PLANT_DATA_CLASS already exists;
        // passing true makes the call a no-op in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PLANT_DATA_CLASS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TYPE' INTEGER," + // 1: type
                "'LANGUAGE' TEXT," + // 2: language
                "'VERSION' INTEGER," + // 3: version
                "'PLANT_PIC_URL' TEXT," + // 4: plant_pic_url
                "'PLANT_DATA_URL' TEXT);"); // 5: plant_data_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLANT_DATA_CLASS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PlantDataClass entity) {
        // Resets all six parameters to NULL so that a field skipped below for being null cannot
        // inherit a value bound for an earlier entity on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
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
 
        String plant_pic_url = entity.getPlant_pic_url();
        if (plant_pic_url != null) {
            // The two URL strings are bound at indexes 5 and 6, one above their ordinals 4 and 5;
            // a null URL is stored as NULL.
            stmt.bindString(5, plant_pic_url);
        }
 
        String plant_data_url = entity.getPlant_data_url();
        if (plant_data_url != null) {
            stmt.bindString(6, plant_data_url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset plus zero, and a NULL key
        // yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlantDataClass readEntity(Cursor cursor, int offset) {
        // Reads six consecutive columns starting at offset; if a joined row has these columns from
        // column 3 on, plant_data_url comes from column 8.
        PlantDataClass entity = new PlantDataClass( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // language
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // version
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // plant_pic_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // plant_data_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlantDataClass entity, int offset) {
        // Refills an existing object in place with the same column reads as the constructor form,
        // overwriting every field and setting fields to null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLanguage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPlant_pic_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlant_data_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PlantDataClass entity, long rowId) {
        // Stores the row id that SQLite assigned, which is the _id value because _id is an INTEGER
        // PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlantDataClass entity) {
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
