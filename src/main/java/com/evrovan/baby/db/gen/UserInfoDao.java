/*
 * Maps UserInfo to the USER_INFO table for greenDAO's AbstractDao. createTable and dropTable
 * manage the schema, bindValues writes an entity into a statement, readEntity and readKey rebuild
 * one from a cursor row, and updateKeyAfterInsert stores the generated id. All of them rely on one
 * fixed column order, _id first and sogou_token last. The Property ordinals, the CREATE TABLE
 * columns, the bind slots and the cursor offsets must therefore change together. No field is
 * checked, so every column may hold NULL.
 */
package com.evrovan.baby.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO" (entity UserInfo). Column order is the order of Properties below; the key
 * is the autoincrement _id.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark _id as the primary key. The last argument is the SQL
         * column name, which is upper case for every column except _id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Sex = new Property(2, String.class, "sex", false, "SEX");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
        public final static Property Province = new Property(4, String.class, "province", false, "PROVINCE");
        public final static Property Country = new Property(5, String.class, "country", false, "COUNTRY");
        public final static Property Headimgurl = new Property(6, String.class, "headimgurl", false, "HEADIMGURL");
        public final static Property Sogou_token = new Property(7, String.class, "sogou_token", false, "SOGOU_TOKEN");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on
        // every open leaves an existing table and its rows alone. With false, a second call fails
        // because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"NICKNAME\" TEXT ," + // 1: nickname
                "\"SEX\" TEXT ," + // 2: sex
                "\"CITY\" TEXT ," + // 3: city
                "\"PROVINCE\" TEXT ," + // 4: province
                "\"COUNTRY\" TEXT ," + // 5: country
                "\"HEADIMGURL\" TEXT ," + // 6: headimgurl
                "\"SOGOU_TOKEN\" TEXT);"); // 7: sogou_token
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Clears values left over from the entity bound before. Any slot skipped below because its
        // field is null then binds as SQL NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // Bind slots count from 1, so each slot is the Property ordinal plus one; nickname, for
        // example, is ordinal 1 and slot 2.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(5, province);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }

        String headimgurl = entity.getHeadimgurl();
        if (headimgurl != null) {
            stmt.bindString(7, headimgurl);
        }

        String sogou_token = entity.getSogou_token();
        if (sogou_token != null) {
            stmt.bindString(8, sogou_token);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // isNull is checked before each read so that a missing id stays null instead of being read
        // as 0.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProvince(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeadimgurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSogou_token(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Copies the new row id into the entity, so later updates and deletes by key find the row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
