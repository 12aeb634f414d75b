/*
 * Maps FileToken objects to and from the FILE_TOKEN SQLite table for the greenDAO AbstractDao base
 * class. Properties, createTable, bindValues and both readEntity methods share one column order:
 * each Property ordinal equals the cursor offset and is one less than the bind position. The base
 * class calls bindValues when writing, the readEntity methods when loading, and
 * updateKeyAfterInsert after an insert. Changing, adding or reordering a column means editing all
 * of them together, plus the entity constructor.
 */
package com.jallalio.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FILE_TOKEN".
*/
public class FileTokenDao extends AbstractDao<FileToken, Long> {

    /**
     * The same name is written out again in the SQL strings of createTable and dropTable, so a
     * rename must touch all three.
     */
    public static final String TABLENAME = "FILE_TOKEN";

    /**
     * Properties of entity FileToken.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the "_id" column; the other properties take
         * ordinals 1 to 7 in the order of the CREATE TABLE columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Expiration = new Property(2, Long.class, "expiration", false, "EXPIRATION");
        public final static Property SecurityToken = new Property(3, String.class, "securityToken", false, "SECURITY_TOKEN");
        public final static Property AccessKeyId = new Property(4, String.class, "accessKeyId", false, "ACCESS_KEY_ID");
        public final static Property AccessKeySecret = new Property(5, String.class, "accessKeySecret", false, "ACCESS_KEY_SECRET");
        public final static Property FederatedUser = new Property(6, String.class, "federatedUser", false, "FEDERATED_USER");
        public final static Property RequestId = new Property(7, String.class, "requestId", false, "REQUEST_ID");
    };


    public FileTokenDao(DaoConfig config) {
        super(config);
    }
    
    public FileTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS 'FILE_TOKEN'
        // (...", which does nothing when the table exists; with false, an existing table makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FILE_TOKEN' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' TEXT," + // 1: user_id
                "'EXPIRATION' INTEGER," + // 2: expiration
                "'SECURITY_TOKEN' TEXT," + // 3: securityToken
                "'ACCESS_KEY_ID' TEXT," + // 4: accessKeyId
                "'ACCESS_KEY_SECRET' TEXT," + // 5: accessKeySecret
                "'FEDERATED_USER' TEXT," + // 6: federatedUser
                "'REQUEST_ID' TEXT);"); // 7: requestId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FILE_TOKEN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FileToken entity) {
        // The statement is reused across entities, and clearing resets every parameter to NULL, so
        // a null field below stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one above the Property ordinal; a null id is left
            // unbound so the AUTOINCREMENT key assigns a fresh row id.
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        Long expiration = entity.getExpiration();
        if (expiration != null) {
            stmt.bindLong(3, expiration);
        }
 
        String securityToken = entity.getSecurityToken();
        if (securityToken != null) {
            stmt.bindString(4, securityToken);
        }
 
        String accessKeyId = entity.getAccessKeyId();
        if (accessKeyId != null) {
            stmt.bindString(5, accessKeyId);
        }
 
        String accessKeySecret = entity.getAccessKeySecret();
        if (accessKeySecret != null) {
            stmt.bindString(6, accessKeySecret);
        }
 
        String federatedUser = entity.getFederatedUser();
        if (federatedUser != null) {
            stmt.bindString(7, federatedUser);
        }
 
        String requestId = entity.getRequestId();
        if (requestId != null) {
            stmt.bindString(8, requestId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's columns begin in the cursor, so with offset 3
        // the key is read from column 3 and user_id from column 4; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FileToken readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field rather than 0 or an empty string, because every
        // field here is an object type.
        FileToken entity = new FileToken( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // expiration
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // securityToken
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // accessKeyId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accessKeySecret
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // federatedUser
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // requestId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileToken entity, int offset) {
        // Overwrites every field of the existing object, setting those whose column is NULL back
        // to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpiration(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSecurityToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccessKeyId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccessKeySecret(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFederatedUser(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRequestId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FileToken entity, long rowId) {
        // rowId is the id SQLite assigned to the new row; storing it on the entity lets later
        // updates and deletes find that row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FileToken entity) {
        // A null entity, or one never inserted, yields a null key.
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
