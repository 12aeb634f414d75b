/*
 * Maps SyncData objects to rows of the SYNC_DATA table in SQLite through greenDAO's AbstractDao
 * base class. createTable and dropTable manage the table itself. bindValues writes an entity's
 * eighteen fields into a prepared statement, and the two readEntity methods turn a cursor row into
 * a new SyncData or refill an existing one. Binding, reading and the CREATE statement all follow
 * one column order, fixed by the Properties ordinals. After an insert, updateKeyAfterInsert stores
 * the generated row id in the entity, and getKey and readKey then expose it as the Long primary
 * key.
 */
package com.jallalio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SYNC_DATA".
*/
public class SyncDataDao extends AbstractDao<SyncData, Long> {

    /**
     * Same name as the literal in the CREATE and DROP statements below; if either changes, the
     * other must change with it.
     */
    public static final String TABLENAME = "SYNC_DATA";

    /**
     * Properties of entity SyncData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the 0-based position of the column in the cursor and is one less than its
         * bind index in bindValues. Id is the only key column and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Flower_Id = new Property(2, String.class, "flower_Id", false, "FLOWER__ID");
        public final static Property Year = new Property(3, Integer.class, "year", false, "YEAR");
        public final static Property Month = new Property(4, Integer.class, "month", false, "MONTH");
        public final static Property Day = new Property(5, Integer.class, "day", false, "DAY");
        public final static Property Issynctime = new Property(6, Long.class, "issynctime", false, "ISSYNCTIME");
        public final static Property Data = new Property(7, Integer.class, "data", false, "DATA");
        public final static Property Sub = new Property(8, Integer.class, "sub", false, "SUB");
        /**
         * Light and the three columns after it hold byte arrays stored as BLOBs, while the four
         * mean columns that follow hold single Integers.
         */
        public final static Property Light = new Property(9, byte[].class, "light", false, "LIGHT");
        public final static Property Soli_temperature = new Property(10, byte[].class, "soli_temperature", false, "SOLI_TEMPERATURE");
        public final static Property Ambient_temperature = new Property(11, byte[].class, "ambient_temperature", false, "AMBIENT_TEMPERATURE");
        public final static Property Soil_moisture = new Property(12, byte[].class, "soil_moisture", false, "SOIL_MOISTURE");
        public final static Property Mean_light = new Property(13, Integer.class, "mean_light", false, "MEAN_LIGHT");
        public final static Property Mean_solitem = new Property(14, Integer.class, "mean_solitem", false, "MEAN_SOLITEM");
        public final static Property Mean_ambienttem = new Property(15, Integer.class, "mean_ambienttem", false, "MEAN_AMBIENTTEM");
        public final static Property Mean_solimois = new Property(16, Integer.class, "mean_solimois", false, "MEAN_SOLIMOIS");
        /**
         * IsUpload is a Boolean, but SQLite has no boolean column type, so it is stored as INTEGER
         * 1 or 0.
         */
        public final static Property IsUpload = new Property(17, Boolean.class, "isUpload", false, "IS_UPLOAD");
    };


    public SyncDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the session as well and hands both to the base class; the one-argument form passes
     * only the config.
     */
    public SyncDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Property ordinal order. _id is INTEGER PRIMARY KEY AUTOINCREMENT,
        // so an insert that leaves the id unbound gets a new row id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'SYNC_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' TEXT," + // 1: user_id
                "'FLOWER__ID' TEXT," + // 2: flower_Id
                "'YEAR' INTEGER," + // 3: year
                "'MONTH' INTEGER," + // 4: month
                "'DAY' INTEGER," + // 5: day
                "'ISSYNCTIME' INTEGER," + // 6: issynctime
                "'DATA' INTEGER," + // 7: data
                "'SUB' INTEGER," + // 8: sub
                "'LIGHT' BLOB," + // 9: light
                "'SOLI_TEMPERATURE' BLOB," + // 10: soli_temperature
                "'AMBIENT_TEMPERATURE' BLOB," + // 11: ambient_temperature
                "'SOIL_MOISTURE' BLOB," + // 12: soil_moisture
                "'MEAN_LIGHT' INTEGER," + // 13: mean_light
                "'MEAN_SOLITEM' INTEGER," + // 14: mean_solitem
                "'MEAN_AMBIENTTEM' INTEGER," + // 15: mean_ambienttem
                "'MEAN_SOLIMOIS' INTEGER," + // 16: mean_solimois
                "'IS_UPLOAD' INTEGER);"); // 17: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS lets the drop succeed when the table is absent; without it SQLite raises an
        // error for a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SYNC_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SyncData entity) {
        // Bindings persist on a statement between executions. Clearing first makes every field
        // skipped below go in as SQL NULL, rather than a value left over from an earlier use.
        stmt.clearBindings();
 
        // Bind indices are 1-based and one above the Property ordinal: id is ordinal 0 and binds
        // at 1, isUpload is ordinal 17 and binds at 18. A null id stays unbound, so _id receives
        // NULL and SQLite assigns the next row id.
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
 
        Integer year = entity.getYear();
        if (year != null) {
            stmt.bindLong(4, year);
        }
 
        Integer month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(5, month);
        }
 
        Integer day = entity.getDay();
        if (day != null) {
            stmt.bindLong(6, day);
        }
 
        Long issynctime = entity.getIssynctime();
        if (issynctime != null) {
            stmt.bindLong(7, issynctime);
        }
 
        Integer data = entity.getData();
        if (data != null) {
            stmt.bindLong(8, data);
        }
 
        Integer sub = entity.getSub();
        if (sub != null) {
            stmt.bindLong(9, sub);
        }
 
        // An empty array is not null, so it is written as an empty BLOB; only a null array leaves
        // the column NULL.
        byte[] light = entity.getLight();
        if (light != null) {
            stmt.bindBlob(10, light);
        }
 
        byte[] soli_temperature = entity.getSoli_temperature();
        if (soli_temperature != null) {
            stmt.bindBlob(11, soli_temperature);
        }
 
        byte[] ambient_temperature = entity.getAmbient_temperature();
        if (ambient_temperature != null) {
            stmt.bindBlob(12, ambient_temperature);
        }
 
        byte[] soil_moisture = entity.getSoil_moisture();
        if (soil_moisture != null) {
            stmt.bindBlob(13, soil_moisture);
        }
 
        Integer mean_light = entity.getMean_light();
        if (mean_light != null) {
            stmt.bindLong(14, mean_light);
        }
 
        Integer mean_solitem = entity.getMean_solitem();
        if (mean_solitem != null) {
            stmt.bindLong(15, mean_solitem);
        }
 
        Integer mean_ambienttem = entity.getMean_ambienttem();
        if (mean_ambienttem != null) {
            stmt.bindLong(16, mean_ambienttem);
        }
 
        Integer mean_solimois = entity.getMean_solimois();
        if (mean_solimois != null) {
            stmt.bindLong(17, mean_solimois);
        }
 
        Boolean isUpload = entity.getIsUpload();
        if (isUpload != null) {
            // true binds 1 and false binds 0; readEntity maps any nonzero value back to true.
            stmt.bindLong(18, isUpload ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset. Checking isNull first keeps a NULL key as
        // null instead of turning it into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SyncData readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's first column sits, so each field reads
        // offset plus its ordinal. With offset 0, ISSYNCTIME is column 6; with offset 3, it is
        // column 9. Every column is tested with isNull first, so SQL NULL becomes a Java null.
        // isUpload is read as a short and compared with 0, so 1 gives true and 0 gives false.
        SyncData entity = new SyncData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // flower_Id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // year
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // month
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // day
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // issynctime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // data
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sub
            cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9), // light
            cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10), // soli_temperature
            cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11), // ambient_temperature
            cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12), // soil_moisture
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // mean_light
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // mean_solitem
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // mean_ambienttem
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // mean_solimois
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0 // isUpload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SyncData entity, int offset) {
        // Fills an existing entity in place, in the same column order as the constructor call
        // above. Any field whose column is NULL is overwritten with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlower_Id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYear(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMonth(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDay(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIssynctime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setData(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSub(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLight(cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9));
        entity.setSoli_temperature(cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10));
        entity.setAmbient_temperature(cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11));
        entity.setSoil_moisture(cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12));
        entity.setMean_light(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setMean_solitem(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setMean_ambienttem(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setMean_solimois(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setIsUpload(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SyncData entity, long rowId) {
        // rowId is the id SQLite returned for the insert. Storing it lets later updates and
        // deletes locate the row: an entity inserted with a null id and given row 5 now reports id
        // 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SyncData entity) {
        // A null entity returns null instead of throwing; an entity whose id was never set also
        // returns null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true; the three-argument readEntity and updateKeyAfterInsert write into existing
        // SyncData objects through their setters.
        return true;
    }
    
}
