/*
 * Maps MyCollectData objects to the MY_COLLECT_DATA table through greenDAO's AbstractDao:
 * bindValues copies the entity into a statement, readKey and readEntity copy cursor columns back,
 * and updateKeyAfterInsert stores the generated key on the entity. Its eighteen columns are one
 * INTEGER key, one INTEGER orderIndex and sixteen TEXT values. The Properties ordinals 0 to 17 fix
 * their order for table creation, binding and reading alike. Because nothing here looks columns up
 * by name, a column added in the middle shifts every later bind position and cursor index.
 */
package com.evrovan.baby.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_COLLECT_DATA" (entity MyCollectData). Column order is the order of Properties below; the key
 * is the autoincrement _id.
 */
public class MyCollectDataDao extends AbstractDao<MyCollectData, Long> {

    /**
     * Table name used by the base class; it has to match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "MY_COLLECT_DATA";

    /**
     * Properties of entity MyCollectData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * The only non-key numeric property: declared Integer, stored in an INTEGER column, bound
         * with bindLong and read back with getInt.
         */
        public final static Property OrderIndex = new Property(1, Integer.class, "orderIndex", false, "ORDER_INDEX");
        public final static Property CollectCount = new Property(2, String.class, "collectCount", false, "COLLECT_COUNT");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Price = new Property(4, String.class, "price", false, "PRICE");
        public final static Property Authorpic = new Property(5, String.class, "authorpic", false, "AUTHORPIC");
        public final static Property Keyurl = new Property(6, String.class, "keyurl", false, "KEYURL");
        public final static Property Store = new Property(7, String.class, "store", false, "STORE");
        public final static Property Reason = new Property(8, String.class, "reason", false, "REASON");
        public final static Property Picurl = new Property(9, String.class, "picurl", false, "PICURL");
        public final static Property Authorname = new Property(10, String.class, "authorname", false, "AUTHORNAME");
        public final static Property K = new Property(11, String.class, "k", false, "K");
        public final static Property Url = new Property(12, String.class, "url", false, "URL");
        public final static Property R1 = new Property(13, String.class, "R1", false, "R1");
        public final static Property R2 = new Property(14, String.class, "R2", false, "R2");
        public final static Property R3 = new Property(15, String.class, "R3", false, "R3");
        public final static Property R4 = new Property(16, String.class, "R4", false, "R4");
        public final static Property R5 = new Property(17, String.class, "R5", false, "R5");
    }

    public MyCollectDataDao(DaoConfig config) {
        super(config);
    }

    public MyCollectDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which makes execSQL throw if
        // MY_COLLECT_DATA already exists; passing true makes repeated calls harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_COLLECT_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ORDER_INDEX\" INTEGER ," + // 1: orderIndex
                "\"COLLECT_COUNT\" TEXT ," + // 2: collectCount
                "\"TITLE\" TEXT ," + // 3: title
                "\"PRICE\" TEXT ," + // 4: price
                "\"AUTHORPIC\" TEXT ," + // 5: authorpic
                "\"KEYURL\" TEXT ," + // 6: keyurl
                "\"STORE\" TEXT ," + // 7: store
                "\"REASON\" TEXT ," + // 8: reason
                "\"PICURL\" TEXT ," + // 9: picurl
                "\"AUTHORNAME\" TEXT ," + // 10: authorname
                "\"K\" TEXT ," + // 11: k
                "\"URL\" TEXT ," + // 12: url
                "\"R1\" TEXT ," + // 13: R1
                "\"R2\" TEXT ," + // 14: R2
                "\"R3\" TEXT ," + // 15: R3
                "\"R4\" TEXT ," + // 16: R4
                "\"R5\" TEXT);"); // 17: R5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists the DROP fails on a missing table and execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_COLLECT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyCollectData entity) {
        // Clears earlier bindings so every null field below ends up as SQL NULL; without this, a
        // reused statement would carry the previous entity's values into columns this entity
        // leaves null.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves position 1 NULL, so SQLite picks the next AUTOINCREMENT row id, which
        // never reuses ids of deleted rows; a set _id is inserted as is.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Integer orderIndex = entity.getOrderIndex();
        // orderIndex widens from Integer to long for bindLong; a null orderIndex stays NULL rather
        // than becoming 0.
        if (orderIndex != null) {
            stmt.bindLong(2, orderIndex);
        }

        String collectCount = entity.getCollectCount();
        if (collectCount != null) {
            stmt.bindString(3, collectCount);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(5, price);
        }

        String authorpic = entity.getAuthorpic();
        if (authorpic != null) {
            stmt.bindString(6, authorpic);
        }

        String keyurl = entity.getKeyurl();
        if (keyurl != null) {
            stmt.bindString(7, keyurl);
        }

        String store = entity.getStore();
        if (store != null) {
            stmt.bindString(8, store);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(9, reason);
        }

        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(10, picurl);
        }

        String authorname = entity.getAuthorname();
        if (authorname != null) {
            stmt.bindString(11, authorname);
        }

        String k = entity.getK();
        if (k != null) {
            stmt.bindString(12, k);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(13, url);
        }

        // Positions follow ordinal plus one: ordinal 13 binds at 14, and so on up to ordinal 17 at
        // 18, the last of the eighteen parameters.
        String R1 = entity.getR1();
        if (R1 != null) {
            stmt.bindString(14, R1);
        }

        String R2 = entity.getR2();
        if (R2 != null) {
            stmt.bindString(15, R2);
        }

        String R3 = entity.getR3();
        if (R3 != null) {
            stmt.bindString(16, R3);
        }

        String R4 = entity.getR4();
        if (R4 != null) {
            stmt.bindString(17, R4);
        }

        String R5 = entity.getR5();
        if (R5 != null) {
            stmt.bindString(18, R5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is ordinal 0, so it sits at offset itself; offset is nonzero when this entity's
        // columns do not start at the first cursor column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyCollectData readEntity(Cursor cursor, int offset) {
        MyCollectData entity = new MyCollectData();
        // Builds an empty entity and fills it through the overload below, so both read paths use
        // the same column indexes.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyCollectData entity, int offset) {
        // isNull guards every read so a SQL NULL comes back as a Java null; getLong and getInt
        // return primitives, so without it a missing key or orderIndex could not be told from a
        // stored number.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Worked index: orderIndex is ordinal 1, so with offset 0 it is read from column 1, and
        // with offset 5 from column 6.
        entity.setOrderIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCollectCount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthorpic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKeyurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStore(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReason(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPicurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAuthorname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setK(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setR1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setR2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setR3(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setR4(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Last column, offset + 17, matching the eighteenth and final column created in
        // createTable.
        entity.setR5(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected Long updateKeyAfterInsert(MyCollectData entity, long rowId) {
        // Writes the rowId SQLite assigned into the entity so later updates and deletes, which
        // find the row through getKey, target it.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyCollectData entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True allows the base class to update rows of this entity in place by key.
        return true;
    }

}
