/*
 * Maps FlowerData objects to and from the seventeen-column FLOWER_DATA SQLite table for greenDAO's
 * AbstractDao. Properties, createTable, bindValues and both readEntity methods share one column
 * order, in which each Property ordinal equals the cursor offset and is one below the bind
 * position. A column change therefore means editing all of them and the entity constructor
 * together. Booleans are stored as INTEGER 0 or 1, and Integers go through bindLong. Longitude and
 * latitude are the only columns that can never hold NULL. connect_state is never read or written
 * here.
 */
package com.jallalio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FLOWER_DATA".
*/
public class FlowerDataDao extends AbstractDao<FlowerData, Long> {

    /**
     * Repeated literally in the SQL strings of createTable and dropTable, so all three must change
     * together.
     */
    public static final String TABLENAME = "FLOWER_DATA";

    /**
     * Properties of entity FlowerData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the "_id" primary key; ordinals 1 to 16 follow the CREATE TABLE column
         * order, which bindValues and readEntity also depend on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property My_plant_id = new Property(2, String.class, "my_plant_id", false, "MY_PLANT_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Logo = new Property(4, String.class, "logo", false, "LOGO");
        public final static Property Plant_key = new Property(5, Integer.class, "plant_key", false, "PLANT_KEY");
        public final static Property Device_mac = new Property(6, String.class, "device_mac", false, "DEVICE_MAC");
        public final static Property Device_name = new Property(7, String.class, "device_name", false, "DEVICE_NAME");
        /**
         * Boolean properties map to INTEGER columns that hold 0 or 1.
         */
        public final static Property Door = new Property(8, Boolean.class, "door", false, "DOOR");
        public final static Property Soil = new Property(9, Boolean.class, "soil", false, "SOIL");
        public final static Property Warmday = new Property(10, Integer.class, "warmday", false, "WARMDAY");
        public final static Property Alarm_set = new Property(11, String.class, "alarm_set", false, "ALARM_SET");
        /**
         * The two location properties use primitive double, matching the NOT NULL REAL columns and
         * the entity's primitive fields.
         */
        public final static Property Longitude = new Property(12, double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(13, double.class, "latitude", false, "LATITUDE");
        public final static Property Isdelete = new Property(14, Boolean.class, "isdelete", false, "ISDELETE");
        public final static Property Isupdate = new Property(15, Boolean.class, "isupdate", false, "ISUPDATE");
        public final static Property Isupdateinfo = new Property(16, Boolean.class, "isupdateinfo", false, "ISUPDATEINFO");
    };


    public FlowerDataDao(DaoConfig config) {
        super(config);
    }
    
    public FlowerDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True turns the statement into "CREATE TABLE IF NOT EXISTS 'FLOWER_DATA' (...", which
        // does nothing when the table is already there; false makes execSQL fail on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FLOWER_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' TEXT," + // 1: user_id
                "'MY_PLANT_ID' TEXT," + // 2: my_plant_id
                "'NAME' TEXT," + // 3: name
                "'LOGO' TEXT," + // 4: logo
                "'PLANT_KEY' INTEGER," + // 5: plant_key
                "'DEVICE_MAC' TEXT," + // 6: device_mac
                "'DEVICE_NAME' TEXT," + // 7: device_name
                "'DOOR' INTEGER," + // 8: door
                "'SOIL' INTEGER," + // 9: soil
                "'WARMDAY' INTEGER," + // 10: warmday
                "'ALARM_SET' TEXT," + // 11: alarm_set
                "'LONGITUDE' REAL NOT NULL," + // 12: longitude
                "'LATITUDE' REAL NOT NULL," + // 13: latitude
                "'ISDELETE' INTEGER," + // 14: isdelete
                "'ISUPDATE' INTEGER," + // 15: isupdate
                "'ISUPDATEINFO' INTEGER);"); // 16: isupdateinfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FLOWER_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FlowerData entity) {
        // Clearing resets every parameter of the reused statement to NULL, so a null field below
        // is written as NULL and never carries over the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are the Property ordinal plus one; a null id is left NULL so
            // AUTOINCREMENT assigns a new row id.
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String my_plant_id = entity.getMy_plant_id();
        if (my_plant_id != null) {
            stmt.bindString(3, my_plant_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
 
        Integer plant_key = entity.getPlant_key();
        if (plant_key != null) {
            // The Integer widens to long for binding, and readEntity reads it back with getInt.
            stmt.bindLong(6, plant_key);
        }
 
        String device_mac = entity.getDevice_mac();
        if (device_mac != null) {
            stmt.bindString(7, device_mac);
        }
 
        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(8, device_name);
        }
 
        Boolean door = entity.getDoor();
        if (door != null) {
            // true is stored as 1 and false as 0, while null leaves the column NULL, so each flag
            // column has three possible stored states.
            stmt.bindLong(9, door ? 1L: 0L);
        }
 
        Boolean soil = entity.getSoil();
        if (soil != null) {
            stmt.bindLong(10, soil ? 1L: 0L);
        }
 
        Integer warmday = entity.getWarmday();
        if (warmday != null) {
            stmt.bindLong(11, warmday);
        }
 
        String alarm_set = entity.getAlarm_set();
        if (alarm_set != null) {
            stmt.bindString(12, alarm_set);
        }
 
        // Bound without a null check because the field is a primitive double; an unset location is
        // stored as 0.0, which also satisfies NOT NULL.
        stmt.bindDouble(13, entity.getLongitude());
 
        stmt.bindDouble(14, entity.getLatitude());
 
        Boolean isdelete = entity.getIsdelete();
        if (isdelete != null) {
            stmt.bindLong(15, isdelete ? 1L: 0L);
        }
 
        Boolean isupdate = entity.getIsupdate();
        if (isupdate != null) {
            stmt.bindLong(16, isupdate ? 1L: 0L);
        }
 
        Boolean isupdateinfo = entity.getIsupdateinfo();
        if (isupdateinfo != null) {
            stmt.bindLong(17, isupdateinfo ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 5 the key
        // comes from column 5 and user_id from column 6; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FlowerData readEntity(Cursor cursor, int offset) {
        // Boolean columns are read as short and compared with 0, so any nonzero value reads as
        // true: a stored 2 becomes true and 0 becomes false. The location columns at offsets 12
        // and 13 are read without an isNull check, since the table forbids NULL there.
        FlowerData entity = new FlowerData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // my_plant_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logo
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // plant_key
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // device_mac
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // device_name
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // door
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // soil
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // warmday
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // alarm_set
            cursor.getDouble(offset + 12), // longitude
            cursor.getDouble(offset + 13), // latitude
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isdelete
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isupdate
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0 // isupdateinfo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FlowerData entity, int offset) {
        // Updates an existing object in place, setting fields back to null where the column is
        // NULL; connect_state keeps its current value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMy_plant_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlant_key(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDevice_mac(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDevice_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDoor(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSoil(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setWarmday(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setAlarm_set(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // As in the constructor path, the location is read without a NULL check because these
        // columns are NOT NULL.
        entity.setLongitude(cursor.getDouble(offset + 12));
        entity.setLatitude(cursor.getDouble(offset + 13));
        // A NULL flag column sets the field to null here, replacing any false default the object
        // had.
        entity.setIsdelete(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsupdate(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setIsupdateinfo(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FlowerData entity, long rowId) {
        // Writes the row id SQLite assigned back onto the entity, so later updates and deletes
        // address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FlowerData entity) {
        // Returns null for a null entity or for one whose id was never set.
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
