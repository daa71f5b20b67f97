/*
 * Maps MyRecommendData objects to rows of the MY_RECOMMEND_DATA SQLite table for greenDAO's
 * AbstractDao, which calls these methods. bindValues writes an entity into a prepared insert or
 * update statement, and updateKeyAfterInsert stores the rowid SQLite returned. readKey and
 * readEntity rebuild objects from cursor rows. The table has 23 columns, ordinals 0 to 22. Each
 * column's ordinal must stay the same across Properties, createTable, bindValues and readEntity,
 * or values land in the wrong fields without any error.
 */
package com.evrovan.baby.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_RECOMMEND_DATA" (entity MyRecommendData). Column order is the order of Properties below; the key
 * is the autoincrement _id.
 */
public class MyRecommendDataDao extends AbstractDao<MyRecommendData, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so all three must change together.
     */
    public static final String TABLENAME = "MY_RECOMMEND_DATA";

    /**
     * Properties of entity MyRecommendData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, key flag and column name. Only _id is
         * the key, and its column keeps the lower-case name _id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Integer so a NULL ORDER_INDEX stays null when read; it is bound with bindLong and read
         * with getInt.
         */
        public final static Property OrderIndex = new Property(1, Integer.class, "orderIndex", false, "ORDER_INDEX");
        public final static Property Createtime = new Property(2, String.class, "createtime", false, "CREATETIME");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Reason = new Property(4, String.class, "reason", false, "REASON");
        /**
         * Store sits at ordinal 5 here but at 2 in MY_LIKE_DATA; columns shared with that table
         * have other positions, so copying between the two must go by property and not by index.
         */
        public final static Property Store = new Property(5, String.class, "store", false, "STORE");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property Username = new Property(7, String.class, "username", false, "USERNAME");
        public final static Property Price = new Property(8, String.class, "price", false, "PRICE");
        public final static Property Keyurl = new Property(9, String.class, "keyurl", false, "KEYURL");
        public final static Property RecommendPhoto = new Property(10, String.class, "recommendPhoto", false, "RECOMMEND_PHOTO");
        public final static Property Query = new Property(11, String.class, "query", false, "QUERY");
        public final static Property Authorid = new Property(12, String.class, "authorid", false, "AUTHORID");
        public final static Property Picurl = new Property(13, String.class, "picurl", false, "PICURL");
        public final static Property K = new Property(14, String.class, "k", false, "K");
        public final static Property Userpic = new Property(15, String.class, "userpic", false, "USERPIC");
        public final static Property Info = new Property(16, String.class, "info", false, "INFO");
        public final static Property AgreeCount = new Property(17, String.class, "agreeCount", false, "AGREE_COUNT");
        /**
         * R1 to R5 take ordinals 18 to 22, one higher than in MY_LIKE_DATA because this table has
         * one more column before them.
         */
        public final static Property R1 = new Property(18, String.class, "R1", false, "R1");
        public final static Property R2 = new Property(19, String.class, "R2", false, "R2");
        public final static Property R3 = new Property(20, String.class, "R3", false, "R3");
        public final static Property R4 = new Property(21, String.class, "R4", false, "R4");
        public final static Property R5 = new Property(22, String.class, "R5", false, "R5");
    }

    /**
     * Forwards only the config; the overload below also passes a DaoSession on to AbstractDao.
     */
    public MyRecommendDataDao(DaoConfig config) {
        super(config);
    }

    public MyRecommendDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The IF NOT EXISTS clause is added only when ifNotExists is true; without it, execSQL
        // throws on a database that already has this table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY AUTOINCREMENT, so it is the SQLite rowid and ids of
        // deleted rows are not handed out again; all other columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_RECOMMEND_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ORDER_INDEX\" INTEGER ," + // 1: orderIndex
                "\"CREATETIME\" TEXT ," + // 2: createtime
                "\"TITLE\" TEXT ," + // 3: title
                "\"REASON\" TEXT ," + // 4: reason
                "\"STORE\" TEXT ," + // 5: store
                "\"URL\" TEXT ," + // 6: url
                "\"USERNAME\" TEXT ," + // 7: username
                "\"PRICE\" TEXT ," + // 8: price
                "\"KEYURL\" TEXT ," + // 9: keyurl
                "\"RECOMMEND_PHOTO\" TEXT ," + // 10: recommendPhoto
                "\"QUERY\" TEXT ," + // 11: query
                "\"AUTHORID\" TEXT ," + // 12: authorid
                "\"PICURL\" TEXT ," + // 13: picurl
                "\"K\" TEXT ," + // 14: k
                "\"USERPIC\" TEXT ," + // 15: userpic
                "\"INFO\" TEXT ," + // 16: info
                "\"AGREE_COUNT\" TEXT ," + // 17: agreeCount
                "\"R1\" TEXT ," + // 18: R1
                "\"R2\" TEXT ," + // 19: R2
                "\"R3\" TEXT ," + // 20: R3
                "\"R4\" TEXT ," + // 21: R4
                "\"R5\" TEXT);"); // 22: R5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_RECOMMEND_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyRecommendData entity) {
        // The same compiled statement serves many entities, so old values are cleared; a field
        // skipped below because it is null is then bound as NULL, not left holding the previous
        // entity's value.
        stmt.clearBindings();

        // Bind positions start at 1 and equal the ordinal plus one, so _id binds at 1, createtime
        // at 3 and R5 at 23. A null _id leaves the slot NULL and SQLite assigns a fresh rowid on
        // insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // bindLong widens the Integer to long; there is no separate int binding.
        Integer orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            stmt.bindLong(2, orderIndex);
        }

        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(3, createtime);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(5, reason);
        }

        String store = entity.getStore();
        if (store != null) {
            stmt.bindString(6, store);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(8, username);
        }

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(9, price);
        }

        String keyurl = entity.getKeyurl();
        if (keyurl != null) {
            stmt.bindString(10, keyurl);
        }

        String recommendPhoto = entity.getRecommendPhoto();
        if (recommendPhoto != null) {
            stmt.bindString(11, recommendPhoto);
        }

        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(12, query);
        }

        String authorid = entity.getAuthorid();
        if (authorid != null) {
            stmt.bindString(13, authorid);
        }

        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(14, picurl);
        }

        String k = entity.getK();
        if (k != null) {
            stmt.bindString(15, k);
        }

        String userpic = entity.getUserpic();
        if (userpic != null) {
            stmt.bindString(16, userpic);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(17, info);
        }

        String agreeCount = entity.getAgreeCount();
        if (agreeCount != null) {
            stmt.bindString(18, agreeCount);
        }

        String R1 = entity.getR1();
        if (R1 != null) {
            stmt.bindString(19, R1);
        }

        String R2 = entity.getR2();
        if (R2 != null) {
            stmt.bindString(20, R2);
        }

        String R3 = entity.getR3();
        if (R3 != null) {
            stmt.bindString(21, R3);
        }

        String R4 = entity.getR4();
        if (R4 != null) {
            stmt.bindString(22, R4);
        }

        String R5 = entity.getR5();
        if (R5 != null) {
            stmt.bindString(23, R5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset; the null test guards against turning a NULL cell into a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyRecommendData readEntity(Cursor cursor, int offset) {
        // Builds a blank entity and lets the three-argument overload copy all 23 columns into it.
        MyRecommendData entity = new MyRecommendData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyRecommendData entity, int offset) {
        // Each column is read at offset plus its ordinal: with offset 0, createtime comes from
        // column 2 and R5 from column 22. When this table's columns follow another entity's in a
        // joined cursor, offset moves all reads by the same amount.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getInt matches the Integer field; it is reached only when the cell is not NULL.
        entity.setOrderIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCreatetime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReason(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStore(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUsername(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrice(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setKeyurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRecommendPhoto(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQuery(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAuthorid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPicurl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setK(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserpic(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setInfo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAgreeCount(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setR1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setR2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setR3(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setR4(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setR5(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    @Override
    protected Long updateKeyAfterInsert(MyRecommendData entity, long rowId) {
        // SQLite returns the rowid of the inserted row, which for this INTEGER PRIMARY KEY is the
        // _id, so the entity is given its key here and the same value is returned as the key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyRecommendData entity) {
        // Null-safe: a null entity or an entity with no _id gives a null key.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true allows AbstractDao to run updates on this table, matching rows by _id.
        return true;
    }

}
