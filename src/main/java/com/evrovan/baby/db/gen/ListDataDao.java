/*
 * Maps ListData objects to rows of the LIST_DATA table through greenDAO's AbstractDao. bindValues
 * writes the 15 fields into a prepared statement, readEntity rebuilds an object from a cursor row,
 * and readKey, getKey and updateKeyAfterInsert manage the Long _id key. The Properties ordinals,
 * the createTable column list, the bind indexes and the cursor offsets share one order, so a
 * change to any column must be made in all of them. The table has no uniqueness rule on KEY or
 * CLASSKEY, so rows that ListData.equals treats as the same can still be stored twice.
 */
package com.evrovan.baby.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LIST_DATA" (entity ListData). Column order is the order of Properties below; the key
 * is the autoincrement _id.
 */
public class ListDataDao extends AbstractDao<ListData, Long> {

    /**
     * DaoConfig reads this constant by reflection, so it must stay public static and match the
     * name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LIST_DATA";

    /**
     * Properties of entity ListData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is bound at statement index n + 1 and read at cursor column offset + n; only
         * _id is marked as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property OrderIndex = new Property(1, Integer.class, "orderIndex", false, "ORDER_INDEX");
        /**
         * KEY and CLASSKEY are the fields ListData uses for equality, but here they are ordinary
         * text columns with no index or constraint.
         */
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Classkey = new Property(3, String.class, "classkey", false, "CLASSKEY");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(6, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Cont = new Property(7, String.class, "cont", false, "CONT");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        public final static Property PicUrl = new Property(9, String.class, "picUrl", false, "PIC_URL");
        public final static Property Picurl1 = new Property(10, String.class, "picurl1", false, "PICURL1");
        public final static Property Picurl2 = new Property(11, String.class, "picurl2", false, "PICURL2");
        public final static Property Picurl3 = new Property(12, String.class, "picurl3", false, "PICURL3");
        public final static Property OpenWithShareBtn = new Property(13, String.class, "openWithShareBtn", false, "OPEN_WITH_SHARE_BTN");
        public final static Property SpecialTitle = new Property(14, String.class, "specialTitle", false, "SPECIAL_TITLE");
    }

    public ListDataDao(DaoConfig config) {
        super(config);
    }

    public ListDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id and ORDER_INDEX are integers. With AUTOINCREMENT, inserting a null _id gets a
        // row id above any used before in this table. If the table exists and ifNotExists is
        // false, execSQL throws.
        db.execSQL("CREATE TABLE " + constraint + "\"LIST_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ORDER_INDEX\" INTEGER ," + // 1: orderIndex
                "\"KEY\" TEXT ," + // 2: key
                "\"CLASSKEY\" TEXT ," + // 3: classkey
                "\"TYPE\" TEXT ," + // 4: type
                "\"TITLE\" TEXT ," + // 5: title
                "\"SUBTITLE\" TEXT ," + // 6: subtitle
                "\"CONT\" TEXT ," + // 7: cont
                "\"URL\" TEXT ," + // 8: url
                "\"PIC_URL\" TEXT ," + // 9: picUrl
                "\"PICURL1\" TEXT ," + // 10: picurl1
                "\"PICURL2\" TEXT ," + // 11: picurl2
                "\"PICURL3\" TEXT ," + // 12: picurl3
                "\"OPEN_WITH_SHARE_BTN\" TEXT ," + // 13: openWithShareBtn
                "\"SPECIAL_TITLE\" TEXT);"); // 14: specialTitle
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIST_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Parameter numbers are property ordinals plus one, from 1 through 15; for an update, the base
     * class binds the key after them, at 16.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ListData entity) {
        // Resets every parameter to NULL, so fields that are null on this entity do not reuse
        // values bound for the previous one.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Integer orderIndex = entity.getOrderIndex();
        // The Integer is widened for bindLong, the only integer binder, and readEntity reads it
        // back with getInt.
        if (orderIndex != null) {
            stmt.bindLong(2, orderIndex);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }

        String classkey = entity.getClasskey();
        if (classkey != null) {
            stmt.bindString(4, classkey);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(7, subtitle);
        }

        String cont = entity.getCont();
        if (cont != null) {
            stmt.bindString(8, cont);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(10, picUrl);
        }

        String picurl1 = entity.getPicurl1();
        if (picurl1 != null) {
            stmt.bindString(11, picurl1);
        }

        String picurl2 = entity.getPicurl2();
        if (picurl2 != null) {
            stmt.bindString(12, picurl2);
        }

        String picurl3 = entity.getPicurl3();
        if (picurl3 != null) {
            stmt.bindString(13, picurl3);
        }

        String openWithShareBtn = entity.getOpenWithShareBtn();
        if (openWithShareBtn != null) {
            stmt.bindString(14, openWithShareBtn);
        }

        String specialTitle = entity.getSpecialTitle();
        if (specialTitle != null) {
            stmt.bindString(15, specialTitle);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ListData readEntity(Cursor cursor, int offset) {
        ListData entity = new ListData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this entity's columns start in the row. With offset 0, specialTitle comes
     * from column 14; with offset 5, it comes from column 19.
     */
    @Override
    public void readEntity(Cursor cursor, ListData entity, int offset) {
        // The isNull checks turn NULL columns into Java nulls, which getLong and getInt would not
        // return.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClasskey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubtitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCont(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPicUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPicurl1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPicurl2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPicurl3(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOpenWithShareBtn(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSpecialTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    /**
     * Copies the SQLite row id into _id after an insert and returns it as the key; with INTEGER
     * PRIMARY KEY the two are the same value.
     */
    @Override
    protected Long updateKeyAfterInsert(ListData entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * A null entity gives null; otherwise this returns the stored _id, which is null for an object
     * that was never inserted or given one.
     */
    @Override
    public Long getKey(ListData entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Tells the base class that ListData objects can be changed, so updateKeyAfterInsert may set
     * their key.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
