/*
 * Maps User objects to the USER SQLite table using the same scheme as NewStaffDao, with ordinals,
 * column positions and cursor offsets running from 0 to 15 and statement parameters from 1 to 16.
 * login_type is the one field held in a primitive. It is therefore bound without a null check,
 * read without isNull, and declared NOT NULL, while every other column may be NULL. insert, update
 * and load all pass through bindValues, readEntity and updateKeyAfterInsert in that shared order.
 */
package com.evrovan.baby.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER" (entity User). Column order is the order of Properties below; the key
 * is the autoincrement _id.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Typed int.class rather than Integer. That is why createTable marks the column NOT NULL
         * and why bindValues and readEntity skip their null checks for it.
         */
        public final static Property Login_type = new Property(1, int.class, "login_type", false, "LOGIN_TYPE");
        public final static Property Phone_number = new Property(2, String.class, "phone_number", false, "PHONE_NUMBER");
        public final static Property Pwd = new Property(3, String.class, "pwd", false, "PWD");
        public final static Property Update_time = new Property(4, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property Access_token = new Property(5, String.class, "access_token", false, "ACCESS_TOKEN");
        public final static Property Expires_in = new Property(6, String.class, "expires_in", false, "EXPIRES_IN");
        public final static Property Refresh_token = new Property(7, String.class, "refresh_token", false, "REFRESH_TOKEN");
        public final static Property Openid = new Property(8, String.class, "openid", false, "OPENID");
        public final static Property Scope = new Property(9, String.class, "scope", false, "SCOPE");
        public final static Property Unionid = new Property(10, String.class, "unionid", false, "UNIONID");
        public final static Property Msg = new Property(11, String.class, "msg", false, "MSG");
        public final static Property Pay_token = new Property(12, String.class, "pay_token", false, "PAY_TOKEN");
        public final static Property Pf = new Property(13, String.class, "pf", false, "PF");
        public final static Property Pfkey = new Property(14, String.class, "pfkey", false, "PFKEY");
        public final static Property Ret = new Property(15, String.class, "ret", false, "RET");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LOGIN_TYPE is the only NOT NULL column. Because the field is a primitive, every insert
        // supplies a value, which is 0 if none was set.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"LOGIN_TYPE\" INTEGER NOT NULL ," + // 1: login_type
                "\"PHONE_NUMBER\" TEXT ," + // 2: phone_number
                "\"PWD\" TEXT ," + // 3: pwd
                "\"UPDATE_TIME\" TEXT ," + // 4: update_time
                "\"ACCESS_TOKEN\" TEXT ," + // 5: access_token
                "\"EXPIRES_IN\" TEXT ," + // 6: expires_in
                "\"REFRESH_TOKEN\" TEXT ," + // 7: refresh_token
                "\"OPENID\" TEXT ," + // 8: openid
                "\"SCOPE\" TEXT ," + // 9: scope
                "\"UNIONID\" TEXT ," + // 10: unionid
                "\"MSG\" TEXT ," + // 11: msg
                "\"PAY_TOKEN\" TEXT ," + // 12: pay_token
                "\"PF\" TEXT ," + // 13: pf
                "\"PFKEY\" TEXT ," + // 14: pfkey
                "\"RET\" TEXT);"); // 15: ret
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table removes every stored row, including the token and password columns.
        // With ifExists false, SQLite fails if USER is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * Same scheme as the other DAO: clear the bindings, then bind each field at its ordinal plus
     * one, skipping nulls so their parameters stay NULL. Here the parameters run from 1 to 16.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Needed because the statement is reused. Otherwise a stale phone_number or token from the
        // previous User would be written when this one holds null.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Always bound, with no null check, since an int cannot be null. A User that was never
        // given a login type is stored with 0.
        stmt.bindLong(2, entity.getLogin_type());

        String phone_number = entity.getPhone_number();
        if (phone_number != null) {
            stmt.bindString(3, phone_number);
        }

        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(4, pwd);
        }

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(5, update_time);
        }

        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(6, access_token);
        }

        String expires_in = entity.getExpires_in();
        if (expires_in != null) {
            stmt.bindString(7, expires_in);
        }

        String refresh_token = entity.getRefresh_token();
        if (refresh_token != null) {
            stmt.bindString(8, refresh_token);
        }

        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(9, openid);
        }

        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(10, scope);
        }

        String unionid = entity.getUnionid();
        if (unionid != null) {
            stmt.bindString(11, unionid);
        }

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(12, msg);
        }

        String pay_token = entity.getPay_token();
        if (pay_token != null) {
            stmt.bindString(13, pay_token);
        }

        String pf = entity.getPf();
        if (pf != null) {
            stmt.bindString(14, pf);
        }

        String pfkey = entity.getPfkey();
        if (pfkey != null) {
            stmt.bindString(15, pfkey);
        }

        String ret = entity.getRet();
        if (ret != null) {
            stmt.bindString(16, ret);
        }
    }

    /**
     * The key comes from offset + 0. It returns null for a NULL column instead of the 0 that
     * getLong would give.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read without isNull because the column is NOT NULL and the field is a primitive.
        // Example: a row stored with 2 sets login_type to 2.
        entity.setLogin_type(cursor.getInt(offset + 1));
        entity.setPhone_number(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdate_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccess_token(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpires_in(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRefresh_token(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOpenid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setScope(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUnionid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMsg(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPay_token(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPf(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPfkey(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // This is the last column, at offset + 15, so the cursor needs offset + 16 columns in
        // Properties order.
        entity.setRet(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /**
     * Copies the row id from the insert into _id; they are equal because _id is INTEGER PRIMARY
     * KEY. Later updates and deletes of this object rely on that key being set.
     */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity and an entity not yet inserted both produce a null key.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * True lets the base class reload an existing User object in place, as on refresh, instead of
     * needing a new instance.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
