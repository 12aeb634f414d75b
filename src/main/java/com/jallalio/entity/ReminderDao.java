/*
 * Converts Reminder objects to and from rows of the REMINDER SQLite table for the greenDAO base
 * class. Eleven columns are listed in Properties and repeated in the same order by createTable,
 * bindValues and both readEntity forms. Most values are nullable and skipped when null. data is a
 * primitive long in a NOT NULL column and is always bound and read directly. The two Boolean flags
 * are stored as INTEGER 1 or 0, and after an insert the new row id is written back as the id.
 */
package com.jallalio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "REMINDER".
*/
public class ReminderDao extends AbstractDao<Reminder, Long> {

    public static final String TABLENAME = "REMINDER";

    /**
     * Properties of entity Reminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        /**
         * The property name is flower_Id while the column is FLOWER__ID with two underscores, so
         * query code should refer to this Property rather than spell the column by hand.
         */
        public final static Property Flower_Id = new Property(2, String.class, "flower_Id", false, "FLOWER__ID");
        /**
         * long.class, the only primitive type here, pairs with the NOT NULL DATA column.
         */
        public final static Property Data = new Property(3, long.class, "data", false, "DATA");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property Msgtype = new Property(5, Integer.class, "msgtype", false, "MSGTYPE");
        public final static Property Hour = new Property(6, Integer.class, "hour", false, "HOUR");
        public final static Property Min = new Property(7, Integer.class, "min", false, "MIN");
        public final static Property Sen = new Property(8, Integer.class, "sen", false, "SEN");
        public final static Property Isshow = new Property(9, Boolean.class, "isshow", false, "ISSHOW");
        /**
         * Like Isshow, this Boolean lives in an INTEGER column as 1 or 0.
         */
        public final static Property IsUpload = new Property(10, Boolean.class, "isUpload", false, "IS_UPLOAD");
    };


    public ReminderDao(DaoConfig config) {
        super(config);
    }
    
    public ReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATA is the only column declared NOT NULL, so SQLite rejects any insert that leaves it
        // NULL; bindValues always binds it.
        db.execSQL("CREATE TABLE " + constraint + "'REMINDER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' TEXT," + // 1: user_id
                "'FLOWER__ID' TEXT," + // 2: flower_Id
                "'DATA' INTEGER NOT NULL," + // 3: data
                "'TYPE' INTEGER," + // 4: type
                "'MSGTYPE' INTEGER," + // 5: msgtype
                "'HOUR' INTEGER," + // 6: hour
                "'MIN' INTEGER," + // 7: min
                "'SEN' INTEGER," + // 8: sen
                "'ISSHOW' INTEGER," + // 9: isshow
                "'IS_UPLOAD' INTEGER);"); // 10: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REMINDER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Reminder entity) {
        // Every parameter goes back to NULL first, so the null checks below leave NULL rather than
        // a value left over from an earlier entity on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String flower_Id = entity.getFlower_Id();
        if (flower_Id != null) {
            stmt.bindString(3, flower_Id);
        }
 
        // No null check is needed because getData() returns a primitive, so a Reminder whose data
        // was never set stores 0.
        stmt.bindLong(4, entity.getData());
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        Integer msgtype = entity.getMsgtype();
        if (msgtype != null) {
            stmt.bindLong(6, msgtype);
        }
 
        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(7, hour);
        }
 
        Integer min = entity.getMin();
        if (min != null) {
            stmt.bindLong(8, min);
        }
 
        Integer sen = entity.getSen();
        if (sen != null) {
            stmt.bindLong(9, sen);
        }
 
        Boolean isshow = entity.getIsshow();
        if (isshow != null) {
            // true is bound as 1 and false as 0; a null isshow stays NULL.
            stmt.bindLong(10, isshow ? 1L: 0L);
        }
 
        Boolean isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(11, isUpload ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Reminder readEntity(Cursor cursor, int offset) {
        // Reads eleven columns from offset on. data at offset + 3 skips the isNull test because
        // its column is NOT NULL. Each flag is true for any nonzero stored value, so 1 gives true,
        // 0 gives false and NULL gives null.
        Reminder entity = new Reminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // flower_Id
            cursor.getLong(offset + 3), // data
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // msgtype
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // hour
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // min
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sen
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isshow
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // isUpload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Reminder entity, int offset) {
        // Overwrites every field of an existing Reminder with the same reads as the constructor
        // form, setting fields to null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlower_Id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // DATA is NOT NULL, so this value is set without an isNull test.
        entity.setData(cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMsgtype(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setHour(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMin(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSen(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsshow(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsUpload(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Reminder entity, long rowId) {
        // SQLite's row id equals _id here because _id is an INTEGER PRIMARY KEY; copying it in
        // means a later update of the same object targets the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Reminder entity) {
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
        // Always true; Reminder has a setter for every column, and the in-place readEntity and
        // updateKeyAfterInsert use those setters.
        return true;
    }
    
}
