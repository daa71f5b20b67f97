/*
 * Maps Message objects to rows of the MESSAGE table through greenDAO's AbstractDao, which calls
 * these overrides: bindValues fills a prepared insert or update statement from the entity, readKey
 * and readEntity rebuild keys and entities from a query cursor, and updateKeyAfterInsert writes
 * the new row id back. All of them depend on a single column order, the ordinals in Properties,
 * which createTable also follows. Bind positions are ordinal plus one because SQLite parameters
 * start at 1, while cursor positions are the caller's offset plus the ordinal. Adding or moving a
 * column means changing every one of these places together.
 */
package com.evrovan.baby.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE" (entity Message). Column order is the order of Properties below; the key
 * is the autoincrement _id.
 */
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Must equal the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property with the primary-key flag set; its column name keeps the
         * lowercase _id spelling while the rest are upper case.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Msg_pos = new Property(1, String.class, "msg_pos", false, "MSG_POS");
        public final static Property Msg_type = new Property(2, String.class, "msg_type", false, "MSG_TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Title_control = new Property(5, String.class, "title_control", false, "TITLE_CONTROL");
        public final static Property From_username = new Property(6, String.class, "from_username", false, "FROM_USERNAME");
        public final static Property From_userpic = new Property(7, String.class, "from_userpic", false, "FROM_USERPIC");
        public final static Property Info = new Property(8, String.class, "info", false, "INFO");
        public final static Property Picurl = new Property(9, String.class, "picurl", false, "PICURL");
        public final static Property Create_time = new Property(10, String.class, "create_time", false, "CREATE_TIME");
        public final static Property IsRead = new Property(11, String.class, "isRead", false, "IS_READ");
    }

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails and execSQL throws if the table is already
        // there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"MSG_POS\" TEXT ," + // 1: msg_pos
                "\"MSG_TYPE\" TEXT ," + // 2: msg_type
                "\"TITLE\" TEXT ," + // 3: title
                "\"URL\" TEXT ," + // 4: url
                "\"TITLE_CONTROL\" TEXT ," + // 5: title_control
                "\"FROM_USERNAME\" TEXT ," + // 6: from_username
                "\"FROM_USERPIC\" TEXT ," + // 7: from_userpic
                "\"INFO\" TEXT ," + // 8: info
                "\"PICURL\" TEXT ," + // 9: picurl
                "\"CREATE_TIME\" TEXT ," + // 10: create_time
                "\"IS_READ\" TEXT);"); // 11: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Likewise, without ifExists, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // Resets every parameter to NULL first, so a field skipped below because it is null is
        // stored as NULL rather than keeping a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // When _id is null nothing is bound at position 1, so the INTEGER PRIMARY KEY
        // AUTOINCREMENT column receives NULL and SQLite assigns a fresh row id larger than any
        // used before; a non-null _id is written as given.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String msg_pos = entity.getMsg_pos();
        if (msg_pos != null) {
            stmt.bindString(2, msg_pos);
        }

        String msg_type = entity.getMsg_type();
        if (msg_type != null) {
            stmt.bindString(3, msg_type);
        }

        // Example: title has ordinal 3 in Properties, so it binds at position 4 here and is read
        // from cursor column offset + 3 in readEntity.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String title_control = entity.getTitle_control();
        if (title_control != null) {
            stmt.bindString(6, title_control);
        }

        String from_username = entity.getFrom_username();
        if (from_username != null) {
            stmt.bindString(7, from_username);
        }

        String from_userpic = entity.getFrom_userpic();
        if (from_userpic != null) {
            stmt.bindString(8, from_userpic);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(9, info);
        }

        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(10, picurl);
        }

        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(11, create_time);
        }

        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(12, isRead);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message();
        // Delegates to the filling overload so both read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // isNull is checked before every read so a SQL NULL becomes a Java null instead of
        // whatever getLong or getString would return for it.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsg_pos(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsg_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle_control(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFrom_username(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFrom_userpic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPicurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreate_time(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsRead(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; storing it on the entity lets a
        // later update or delete find the row through getKey.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Message entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this entity by key.
        return true;
    }

}
