/*
 * Maps SystemInfo objects to rows of the SYSTEM_INFO table through greenDAO's AbstractDao.
 * createTable and dropTable manage the table. bindValues writes the nine fields into a prepared
 * statement in Property ordinal order, and the two readEntity methods rebuild or refill a
 * SystemInfo from a cursor row in that same order. The four Boolean fields are stored as INTEGER 1
 * or 0. The generated _id becomes the entity's Long key through updateKeyAfterInsert.
 */
package com.jallalio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SYSTEM_INFO".
*/
public class SystemInfoDao extends AbstractDao<SystemInfo, Long> {

    /**
     * Same name as the literal in the CREATE and DROP statements below; if either changes, the
     * other must change with it.
     */
    public static final String TABLENAME = "SYSTEM_INFO";

    /**
     * Properties of entity SystemInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal is the 0-based cursor position and is one below the bind index. Id is the only
         * primary key and maps to _id; no other column is declared NOT NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        /**
         * DistanceSwitch, TemperatureSwitch, IsUpload and Is_gps are Boolean properties stored in
         * INTEGER columns.
         */
        public final static Property DistanceSwitch = new Property(2, Boolean.class, "distanceSwitch", false, "DISTANCE_SWITCH");
        public final static Property TemperatureSwitch = new Property(3, Boolean.class, "TemperatureSwitch", false, "TEMPERATURE_SWITCH");
        public final static Property Info_start = new Property(4, Integer.class, "info_start", false, "INFO_START");
        public final static Property Info_end = new Property(5, Integer.class, "info_end", false, "INFO_END");
        public final static Property IsUpload = new Property(6, Boolean.class, "isUpload", false, "IS_UPLOAD");
        public final static Property Is_gps = new Property(7, Boolean.class, "is_gps", false, "IS_GPS");
        public final static Property User_sys_update_time = new Property(8, Long.class, "user_sys_update_time", false, "USER_SYS_UPDATE_TIME");
    };


    public SystemInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SystemInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has a DEFAULT, so the SystemInfo field defaults reach the table only when
        // bindValues writes them; a field that is null is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'SYSTEM_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' TEXT," + // 1: user_id
                "'DISTANCE_SWITCH' INTEGER," + // 2: distanceSwitch
                "'TEMPERATURE_SWITCH' INTEGER," + // 3: TemperatureSwitch
                "'INFO_START' INTEGER," + // 4: info_start
                "'INFO_END' INTEGER," + // 5: info_end
                "'IS_UPLOAD' INTEGER," + // 6: isUpload
                "'IS_GPS' INTEGER," + // 7: is_gps
                "'USER_SYS_UPDATE_TIME' INTEGER);"); // 8: user_sys_update_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS lets the drop succeed when the table is absent; without it SQLite raises an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SYSTEM_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SystemInfo entity) {
        // Bindings persist between executions of a statement. Clearing first makes every null
        // field skipped below go in as SQL NULL, not a value left from an earlier entity.
        stmt.clearBindings();
 
        // Bind indices are 1-based, one above each ordinal: id binds at 1 and user_sys_update_time
        // at 9. A null id stays unbound, so SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        Boolean distanceSwitch = entity.getDistanceSwitch();
        if (distanceSwitch != null) {
            // true binds 1 and false binds 0. A null switch leaves NULL, which readEntity turns
            // back into null rather than false.
            stmt.bindLong(3, distanceSwitch ? 1L: 0L);
        }
 
        Boolean TemperatureSwitch = entity.getTemperatureSwitch();
        if (TemperatureSwitch != null) {
            stmt.bindLong(4, TemperatureSwitch ? 1L: 0L);
        }
 
        // info_start and info_end are bound as plain integers; the defaults give 9 and 20.
        Integer info_start = entity.getInfo_start();
        if (info_start != null) {
            stmt.bindLong(5, info_start);
        }
 
        Integer info_end = entity.getInfo_end();
        if (info_end != null) {
            stmt.bindLong(6, info_end);
        }
 
        Boolean isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(7, isUpload ? 1L: 0L);
        }
 
        Boolean is_gps = entity.getIs_gps();
        if (is_gps != null) {
            stmt.bindLong(8, is_gps ? 1L: 0L);
        }
 
        Long user_sys_update_time = entity.getUser_sys_update_time();
        if (user_sys_update_time != null) {
            stmt.bindLong(9, user_sys_update_time);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset. A NULL there is returned as null, not as
        // a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SystemInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the SystemInfo constructor order, with each column at offset plus its
        // ordinal; for example, INFO_END is at offset + 5. Boolean columns are read as a short and
        // compared with 0, so a stored 1 gives true. NULL gives null, not the false default from
        // the field initialisers.
        SystemInfo entity = new SystemInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // distanceSwitch
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // TemperatureSwitch
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // info_start
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // info_end
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isUpload
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // is_gps
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // user_sys_update_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemInfo entity, int offset) {
        // Overwrites every field of the given entity and sets null wherever the column is NULL, so
        // defaults from the SystemInfo initialisers do not survive a refill from a row holding
        // NULLs.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDistanceSwitch(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setTemperatureSwitch(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setInfo_start(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setInfo_end(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsUpload(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIs_gps(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setUser_sys_update_time(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SystemInfo entity, long rowId) {
        // rowId is the id SQLite returned for the insert. Storing it lets later updates and
        // deletes find the row: an entity inserted with a null id and given row 3 now reports id
        // 3.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SystemInfo entity) {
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
        // SystemInfo objects through their setters.
        return true;
    }
    
}
