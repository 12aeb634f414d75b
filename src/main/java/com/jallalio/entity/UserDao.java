/*
 * Converts User objects to and from rows of the USER SQLite table for the greenDAO base class,
 * which calls these overrides when it inserts, updates and loads users. The nineteen columns are
 * listed in Properties and repeated in the same order by createTable, bindValues and both
 * readEntity forms, so adding or moving a column means changing all five together. The column
 * types fix the conversions: Boolean sex is kept as INTEGER 1 or 0, height and weight as REAL,
 * brith as a BLOB, the update times as INTEGER and the string values as TEXT. After an insert the
 * row id becomes the user's id.
 */
package com.jallalio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is read from cursor column offset + n and bound at index n + 1; for example
         * File_url, ordinal 18, is read at offset + 18 and bound at 19. The true flag marks _id as
         * the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Email = new Property(1, String.class, "email", false, "EMAIL");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Moblie = new Property(3, String.class, "moblie", false, "MOBLIE");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Logo = new Property(5, String.class, "logo", false, "LOGO");
        /**
         * The property name Countryid begins with a capital, as do the getCountryid and
         * setCountryid calls below, while the column is COUNTRYID.
         */
        public final static Property Countryid = new Property(6, Integer.class, "Countryid", false, "COUNTRYID");
        public final static Property Cityid = new Property(7, Integer.class, "cityid", false, "CITYID");
        /**
         * A Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property Sex = new Property(8, Boolean.class, "sex", false, "SEX");
        public final static Property Height = new Property(9, Double.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(10, Double.class, "weight", false, "WEIGHT");
        /**
         * byte[].class maps to a BLOB column, so the value is stored as raw bytes rather than as
         * text.
         */
        public final static Property Brith = new Property(11, byte[].class, "brith", false, "BRITH");
        /**
         * This Long property and the other three update times sit in INTEGER columns, which hold
         * 64-bit values.
         */
        public final static Property User_info_update_time = new Property(12, Long.class, "user_info_update_time", false, "USER_INFO_UPDATE_TIME");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
        public final static Property User_sys_update_time = new Property(14, Long.class, "user_sys_update_time", false, "USER_SYS_UPDATE_TIME");
        public final static Property My_plant_update_time = new Property(15, Long.class, "my_plant_update_time", false, "MY_PLANT_UPDATE_TIME");
        public final static Property Help_pic_update_time = new Property(16, Long.class, "help_pic_update_time", false, "HELP_PIC_UPDATE_TIME");
        public final static Property Plant_data_max_version = new Property(17, Integer.class, "plant_data_max_version", false, "PLANT_DATA_MAX_VERSION");
        public final static Property File_url = new Property(18, String.class, "file_url", false, "FILE_URL");
    };


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to the base class; the one-argument constructor leaves it out.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column types here match the bind calls below: REAL for the two bindDouble values,
        // BLOB for the bindBlob value and INTEGER for every bindLong value, including sex.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'EMAIL' TEXT," + // 1: email
                "'PASSWORD' TEXT," + // 2: password
                "'MOBLIE' TEXT," + // 3: moblie
                "'NICKNAME' TEXT," + // 4: nickname
                "'LOGO' TEXT," + // 5: logo
                "'COUNTRYID' INTEGER," + // 6: Countryid
                "'CITYID' INTEGER," + // 7: cityid
                "'SEX' INTEGER," + // 8: sex
                "'HEIGHT' REAL," + // 9: height
                "'WEIGHT' REAL," + // 10: weight
                "'BRITH' BLOB," + // 11: brith
                "'USER_INFO_UPDATE_TIME' INTEGER," + // 12: user_info_update_time
                "'STATUS' INTEGER," + // 13: status
                "'USER_SYS_UPDATE_TIME' INTEGER," + // 14: user_sys_update_time
                "'MY_PLANT_UPDATE_TIME' INTEGER," + // 15: my_plant_update_time
                "'HELP_PIC_UPDATE_TIME' INTEGER," + // 16: help_pic_update_time
                "'PLANT_DATA_MAX_VERSION' INTEGER," + // 17: plant_data_max_version
                "'FILE_URL' TEXT);"); // 18: file_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw an
        // SQLException; with ifExists the call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Resets all nineteen parameters to NULL, so each field skipped below for being null is
        // stored as NULL rather than as whatever an earlier user left on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null it stays unbound, so NULL goes into the INTEGER PRIMARY KEY column
            // and SQLite assigns a new row id on insert.
            stmt.bindLong(1, id);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String moblie = entity.getMoblie();
        if (moblie != null) {
            stmt.bindString(4, moblie);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(6, logo);
        }
 
        Integer Countryid = entity.getCountryid();
        if (Countryid != null) {
            // The local named Countryid keeps the capital of the getter it comes from; it is bound
            // at index 7, one above its ordinal 6.
            stmt.bindLong(7, Countryid);
        }
 
        Integer cityid = entity.getCityid();
        if (cityid != null) {
            stmt.bindLong(8, cityid);
        }
 
        Boolean sex = entity.getSex();
        if (sex != null) {
            // Stores true as 1 and false as 0.
            stmt.bindLong(9, sex ? 1L: 0L);
        }
 
        Double height = entity.getHeight();
        if (height != null) {
            // Height and weight go in as doubles to match their REAL columns.
            stmt.bindDouble(10, height);
        }
 
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(11, weight);
        }
 
        byte[] brith = entity.getBrith();
        if (brith != null) {
            // Binds the array as a BLOB at index 12, one above brith's ordinal 11.
            stmt.bindBlob(12, brith);
        }
 
        Long user_info_update_time = entity.getUser_info_update_time();
        if (user_info_update_time != null) {
            stmt.bindLong(13, user_info_update_time);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        Long user_sys_update_time = entity.getUser_sys_update_time();
        if (user_sys_update_time != null) {
            stmt.bindLong(15, user_sys_update_time);
        }
 
        Long my_plant_update_time = entity.getMy_plant_update_time();
        if (my_plant_update_time != null) {
            stmt.bindLong(16, my_plant_update_time);
        }
 
        Long help_pic_update_time = entity.getHelp_pic_update_time();
        if (help_pic_update_time != null) {
            stmt.bindLong(17, help_pic_update_time);
        }
 
        Integer plant_data_max_version = entity.getPlant_data_max_version();
        if (plant_data_max_version != null) {
            stmt.bindLong(18, plant_data_max_version);
        }
 
        String file_url = entity.getFile_url();
        if (file_url != null) {
            // The highest bind index, 19, belongs to ordinal 18, the last of the nineteen columns.
            stmt.bindString(19, file_url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this user's columns, at offset plus zero; a NULL key yields
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Reads nineteen columns from offset on, so a joined row whose USER columns start at
        // column 4 gives file_url from column 22; any NULL becomes a Java null.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // email
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // moblie
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logo
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // Countryid
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // cityid
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // sex
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // height
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // weight
            cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11), // brith
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // user_info_update_time
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // user_sys_update_time
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // my_plant_update_time
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // help_pic_update_time
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // plant_data_max_version
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // file_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User from the row, using the same reads as the
        // constructor form, so NULL columns clear fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMoblie(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountryid(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCityid(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // Any nonzero stored value counts as true, so 1 gives true, 0 gives false and NULL gives
        // null.
        entity.setSex(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setHeight(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setWeight(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setBrith(cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11));
        entity.setUser_info_update_time(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setUser_sys_update_time(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setMy_plant_update_time(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setHelp_pic_update_time(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setPlant_data_max_version(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setFile_url(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and thus the SQLite row id, so an insert that got row id
        // 12 leaves the user with id 12 for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null user gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true; the in-place readEntity and updateKeyAfterInsert both change existing User
        // objects through their setters.
        return true;
    }
    
}
