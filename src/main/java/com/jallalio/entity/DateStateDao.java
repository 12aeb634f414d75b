/*
 * Maps DateState objects to the DATE_STATE table for greenDAO. Properties gives each field an
 * ordinal that is also its column position. createTable lists the columns in that order,
 * bindValues binds field n to parameter n + 1, and the read methods take field n from cursor
 * column offset + n. Changing one of these without the others would put values in the wrong
 * fields. After an insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.jallalio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DATE_STATE".
*/
public class DateStateDao extends AbstractDao<DateState, Long> {

    public static final String TABLENAME = "DATE_STATE";

    /**
     * Properties of entity DateState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        /**
         * The field flower_Id maps to the column FLOWER__ID with two underscores, so raw SQL or
         * hand-written where clauses must use that spelling.
         */
        public final static Property Flower_Id = new Property(2, String.class, "flower_Id", false, "FLOWER__ID");
        public final static Property Data = new Property(3, Integer.class, "data", false, "DATA");
        public final static Property Year = new Property(4, Integer.class, "year", false, "YEAR");
        public final static Property Month = new Property(5, Integer.class, "month", false, "MONTH");
        public final static Property Day = new Property(6, Integer.class, "day", false, "DAY");
        public final static Property Count = new Property(7, Integer.class, "count", false, "COUNT");
    };


    public DateStateDao(DaoConfig config) {
        super(config);
    }
    
    public DateStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite give each new row an id larger than any used before, so ids
        // of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "'DATE_STATE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' TEXT," + // 1: user_id
                "'FLOWER__ID' TEXT," + // 2: flower_Id
                "'DATA' INTEGER," + // 3: data
                "'YEAR' INTEGER," + // 4: year
                "'MONTH' INTEGER," + // 5: month
                "'DAY' INTEGER," + // 6: day
                "'COUNT' INTEGER);"); // 7: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DATE_STATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DateState entity) {
        // Clearing first means a field that is now null does not keep the value bound for the
        // previous entity. A parameter left unbound is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id the key is left unbound, so on insert SQLite picks the row id.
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
 
        Integer data = entity.getData();
        if (data != null) {
            stmt.bindLong(4, data);
        }
 
        Integer year = entity.getYear();
        if (year != null) {
            stmt.bindLong(5, year);
        }
 
        Integer month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(6, month);
        }
 
        Integer day = entity.getDay();
        if (day != null) {
            stmt.bindLong(7, day);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(8, count);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is 0 for a plain query.
        // Column offset + 0 holds the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DateState readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so that a NULL column becomes null rather than
        // a number.
        DateState entity = new DateState( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // flower_Id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // data
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // year
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // month
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // day
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DateState entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlower_Id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setYear(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMonth(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDay(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // The ternary's type is Integer, so this calls setCount(Integer) and a NULL count stays
        // null.
        entity.setCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DateState entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it lets the same object be updated or
        // deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DateState entity) {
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
        // True lets the DAO update existing rows and refresh an entity in place through the second
        // readEntity.
        return true;
    }
    
}
