/*
 * Maps NewStaff objects to rows of the NEW_STAFF SQLite table and back, as an AbstractDao subclass
 * whose key is a nullable Long. Four orderings must stay in step: the ordinal of each Properties
 * entry, the column position in createTable, the cursor offset in readEntity, and the parameter
 * index in bindValues, which is the same order shifted by one. The base class calls bindValues
 * before an insert or update, readKey and readEntity when loading, and updateKeyAfterInsert once
 * SQLite has assigned a row id. Adding or moving a field means changing all four places the same
 * way, or values land in the wrong columns.
 */
package com.evrovan.baby.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NEW_STAFF" (entity NewStaff). Column order is the order of Properties below; the key
 * is the autoincrement _id.
 */
public class NewStaffDao extends AbstractDao<NewStaff, Long> {

    /**
     * Table name used by the base class and by queries. It must equal the name quoted in
     * createTable and dropTable, which spell it out separately.
     */
    public static final String TABLENAME = "NEW_STAFF";

    /**
     * Properties of entity NewStaff.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. Only _id is flagged as the key, and its ordinal 0 is why readKey reads offset + 0.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Declared Integer rather than int, so the column allows NULL. An unset order index
         * therefore stays null through a save and reload instead of turning into 0.
         */
        public final static Property OrderIndex = new Property(1, Integer.class, "orderIndex", false, "ORDER_INDEX");
        /**
         * The text ID column is separate from the numeric _id key. createTable gives it no UNIQUE
         * constraint, so several rows may carry the same ID value.
         */
        public final static Property Id = new Property(2, String.class, "id", false, "ID");
        public final static Property Updatetime = new Property(3, String.class, "updatetime", false, "UPDATETIME");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property ViceTitle = new Property(6, String.class, "viceTitle", false, "VICE_TITLE");
        public final static Property SpecialTitle = new Property(7, String.class, "specialTitle", false, "SPECIAL_TITLE");
        public final static Property MonthLabel = new Property(8, String.class, "monthLabel", false, "MONTH_LABEL");
        public final static Property LineText = new Property(9, String.class, "lineText", false, "LINE_TEXT");
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
        public final static Property Url1 = new Property(11, String.class, "url1", false, "URL1");
        public final static Property Url2 = new Property(12, String.class, "url2", false, "URL2");
        public final static Property Url3 = new Property(13, String.class, "url3", false, "URL3");
        public final static Property PicUrl = new Property(14, String.class, "picUrl", false, "PIC_URL");
        public final static Property PicUrl1 = new Property(15, String.class, "picUrl1", false, "PIC_URL1");
        public final static Property PicUrl2 = new Property(16, String.class, "picUrl2", false, "PIC_URL2");
        public final static Property PicUrl3 = new Property(17, String.class, "picUrl3", false, "PIC_URL3");
        public final static Property Price = new Property(18, String.class, "price", false, "PRICE");
        public final static Property PriceInfo = new Property(19, String.class, "priceInfo", false, "PRICE_INFO");
        public final static Property Reason = new Property(20, String.class, "reason", false, "REASON");
        public final static Property Username = new Property(21, String.class, "username", false, "USERNAME");
        public final static Property Userpic = new Property(22, String.class, "userpic", false, "USERPIC");
        public final static Property Userid = new Property(23, String.class, "userid", false, "USERID");
        public final static Property Authorid = new Property(24, String.class, "authorid", false, "AUTHORID");
        public final static Property Articleid = new Property(25, String.class, "articleid", false, "ARTICLEID");
        public final static Property RecommendPhoto = new Property(26, String.class, "recommendPhoto", false, "RECOMMEND_PHOTO");
        public final static Property Query = new Property(27, String.class, "query", false, "QUERY");
        public final static Property Queryx = new Property(28, String.class, "queryx", false, "QUERYX");
        public final static Property Queryy = new Property(29, String.class, "queryy", false, "QUERYY");
        public final static Property Queryurl = new Property(30, String.class, "queryurl", false, "QUERYURL");
        public final static Property Datatype = new Property(31, String.class, "datatype", false, "DATATYPE");
        public final static Property Comparetext = new Property(32, String.class, "comparetext", false, "COMPARETEXT");
        public final static Property Compareurl = new Property(33, String.class, "compareurl", false, "COMPAREURL");
        /**
         * The count columns are stored as TEXT, so SQLite compares them as strings in queries; for
         * example "10" sorts before "9" when ordering by this column.
         */
        public final static Property CollectCount = new Property(34, String.class, "collectCount", false, "COLLECT_COUNT");
        public final static Property CommentCount = new Property(35, String.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property ShareCount = new Property(36, String.class, "shareCount", false, "SHARE_COUNT");
        public final static Property AgreeCount = new Property(37, String.class, "agreeCount", false, "AGREE_COUNT");
        public final static Property IsCollect = new Property(38, String.class, "isCollect", false, "IS_COLLECT");
        public final static Property IsAgree = new Property(39, String.class, "isAgree", false, "IS_AGREE");
        public final static Property IsFollow = new Property(40, String.class, "isFollow", false, "IS_FOLLOW");
        public final static Property OpenWithShareBtn = new Property(41, String.class, "openWithShareBtn", false, "OPEN_WITH_SHARE_BTN");
        public final static Property Starttime = new Property(42, String.class, "starttime", false, "STARTTIME");
        public final static Property Endtime = new Property(43, String.class, "endtime", false, "ENDTIME");
        /**
         * R1 through R5 are plain nullable text columns at ordinals 44 to 48, handled exactly like
         * every other string field.
         */
        public final static Property R1 = new Property(44, String.class, "R1", false, "R1");
        public final static Property R2 = new Property(45, String.class, "R2", false, "R2");
        public final static Property R3 = new Property(46, String.class, "R3", false, "R3");
        public final static Property R4 = new Property(47, String.class, "R4", false, "R4");
        public final static Property R5 = new Property(48, String.class, "R5", false, "R5");
        public final static Property InfoStr = new Property(49, String.class, "infoStr", false, "INFO_STR");
        public final static Property TagStr = new Property(50, String.class, "tagStr", false, "TAG_STR");
        public final static Property TagUrlsStr = new Property(51, String.class, "tagUrlsStr", false, "TAG_URLS_STR");
        /**
         * This is the highest ordinal, 52, so a full row spans 53 columns. bindValues binds this
         * field at index 53 and readEntity reads it at offset + 52.
         */
        public final static Property TopicsUrl = new Property(52, String.class, "topicsUrl", false, "TOPICS_URL");
    }

    /**
     * Builds a DAO without a session. The config carries the database and the table and column
     * data the base class works from.
     */
    public NewStaffDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-bound form, used when the DAO is created through a DaoSession so that it shares that
     * session's settings.
     */
    public NewStaffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing. With false, SQLite rejects the statement if the
        // table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id carries a constraint; every other column accepts NULL, which matches the null
        // checks in bindValues and readEntity. INTEGER PRIMARY KEY makes _id the row id, and
        // AUTOINCREMENT stops SQLite from handing out an id that a deleted row once had.
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_STAFF\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ORDER_INDEX\" INTEGER ," + // 1: orderIndex
                "\"ID\" TEXT ," + // 2: id
                "\"UPDATETIME\" TEXT ," + // 3: updatetime
                "\"TYPE\" TEXT ," + // 4: type
                "\"TITLE\" TEXT ," + // 5: title
                "\"VICE_TITLE\" TEXT ," + // 6: viceTitle
                "\"SPECIAL_TITLE\" TEXT ," + // 7: specialTitle
                "\"MONTH_LABEL\" TEXT ," + // 8: monthLabel
                "\"LINE_TEXT\" TEXT ," + // 9: lineText
                "\"URL\" TEXT ," + // 10: url
                "\"URL1\" TEXT ," + // 11: url1
                "\"URL2\" TEXT ," + // 12: url2
                "\"URL3\" TEXT ," + // 13: url3
                "\"PIC_URL\" TEXT ," + // 14: picUrl
                "\"PIC_URL1\" TEXT ," + // 15: picUrl1
                "\"PIC_URL2\" TEXT ," + // 16: picUrl2
                "\"PIC_URL3\" TEXT ," + // 17: picUrl3
                "\"PRICE\" TEXT ," + // 18: price
                "\"PRICE_INFO\" TEXT ," + // 19: priceInfo
                "\"REASON\" TEXT ," + // 20: reason
                "\"USERNAME\" TEXT ," + // 21: username
                "\"USERPIC\" TEXT ," + // 22: userpic
                "\"USERID\" TEXT ," + // 23: userid
                "\"AUTHORID\" TEXT ," + // 24: authorid
                "\"ARTICLEID\" TEXT ," + // 25: articleid
                "\"RECOMMEND_PHOTO\" TEXT ," + // 26: recommendPhoto
                "\"QUERY\" TEXT ," + // 27: query
                "\"QUERYX\" TEXT ," + // 28: queryx
                "\"QUERYY\" TEXT ," + // 29: queryy
                "\"QUERYURL\" TEXT ," + // 30: queryurl
                "\"DATATYPE\" TEXT ," + // 31: datatype
                "\"COMPARETEXT\" TEXT ," + // 32: comparetext
                "\"COMPAREURL\" TEXT ," + // 33: compareurl
                "\"COLLECT_COUNT\" TEXT ," + // 34: collectCount
                "\"COMMENT_COUNT\" TEXT ," + // 35: commentCount
                "\"SHARE_COUNT\" TEXT ," + // 36: shareCount
                "\"AGREE_COUNT\" TEXT ," + // 37: agreeCount
                "\"IS_COLLECT\" TEXT ," + // 38: isCollect
                "\"IS_AGREE\" TEXT ," + // 39: isAgree
                "\"IS_FOLLOW\" TEXT ," + // 40: isFollow
                "\"OPEN_WITH_SHARE_BTN\" TEXT ," + // 41: openWithShareBtn
                "\"STARTTIME\" TEXT ," + // 42: starttime
                "\"ENDTIME\" TEXT ," + // 43: endtime
                "\"R1\" TEXT ," + // 44: R1
                "\"R2\" TEXT ," + // 45: R2
                "\"R3\" TEXT ," + // 46: R3
                "\"R4\" TEXT ," + // 47: R4
                "\"R5\" TEXT ," + // 48: R5
                "\"INFO_STR\" TEXT ," + // 49: infoStr
                "\"TAG_STR\" TEXT ," + // 50: tagStr
                "\"TAG_URLS_STR\" TEXT ," + // 51: tagUrlsStr
                "\"TOPICS_URL\" TEXT);"); // 52: topicsUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table succeeds quietly. All rows are lost either
        // way, and this DAO cannot be used again until createTable runs.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_STAFF\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into a prepared INSERT or UPDATE statement. SQLite parameter indexes start
     * at 1, so each field goes to its property ordinal plus one: _id at 1, orderIndex at 2,
     * topicsUrl at 53. A null field is simply not bound, which leaves that parameter NULL after
     * clearBindings.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, NewStaff entity) {
        // The base class reuses the compiled statement for many rows. Without clearing, a field
        // that is null now would keep the previous entity's value and write it into this row.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, so on insert SQLite picks a new row id. A non-null
        // id is written as given, so inserting one that already exists breaks the primary key
        // unless the insert-or-replace statement is used.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Integer orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            // The Integer is widened to long for bindLong, and SQLite stores it unchanged in the
            // INTEGER column.
            stmt.bindLong(2, orderIndex);
        }

        String id = entity.getId();
        if (id != null) {
            // Strings are bound as they are. An empty string is stored as empty text, not as NULL,
            // so it reads back as an empty string rather than null.
            stmt.bindString(3, id);
        }

        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(4, updatetime);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String viceTitle = entity.getViceTitle();
        if (viceTitle != null) {
            stmt.bindString(7, viceTitle);
        }

        String specialTitle = entity.getSpecialTitle();
        if (specialTitle != null) {
            stmt.bindString(8, specialTitle);
        }

        String monthLabel = entity.getMonthLabel();
        if (monthLabel != null) {
            stmt.bindString(9, monthLabel);
        }

        String lineText = entity.getLineText();
        if (lineText != null) {
            stmt.bindString(10, lineText);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }

        String url1 = entity.getUrl1();
        if (url1 != null) {
            stmt.bindString(12, url1);
        }

        String url2 = entity.getUrl2();
        if (url2 != null) {
            stmt.bindString(13, url2);
        }

        String url3 = entity.getUrl3();
        if (url3 != null) {
            stmt.bindString(14, url3);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(15, picUrl);
        }

        String picUrl1 = entity.getPicUrl1();
        if (picUrl1 != null) {
            stmt.bindString(16, picUrl1);
        }

        String picUrl2 = entity.getPicUrl2();
        if (picUrl2 != null) {
            stmt.bindString(17, picUrl2);
        }

        String picUrl3 = entity.getPicUrl3();
        if (picUrl3 != null) {
            stmt.bindString(18, picUrl3);
        }

        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(19, price);
        }

        String priceInfo = entity.getPriceInfo();
        if (priceInfo != null) {
            stmt.bindString(20, priceInfo);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(21, reason);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(22, username);
        }

        String userpic = entity.getUserpic();
        if (userpic != null) {
            stmt.bindString(23, userpic);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(24, userid);
        }

        String authorid = entity.getAuthorid();
        if (authorid != null) {
            stmt.bindString(25, authorid);
        }

        String articleid = entity.getArticleid();
        if (articleid != null) {
            stmt.bindString(26, articleid);
        }

        String recommendPhoto = entity.getRecommendPhoto();
        if (recommendPhoto != null) {
            stmt.bindString(27, recommendPhoto);
        }

        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(28, query);
        }

        String queryx = entity.getQueryx();
        if (queryx != null) {
            stmt.bindString(29, queryx);
        }

        String queryy = entity.getQueryy();
        if (queryy != null) {
            stmt.bindString(30, queryy);
        }

        String queryurl = entity.getQueryurl();
        if (queryurl != null) {
            stmt.bindString(31, queryurl);
        }

        String datatype = entity.getDatatype();
        if (datatype != null) {
            stmt.bindString(32, datatype);
        }

        String comparetext = entity.getComparetext();
        if (comparetext != null) {
            stmt.bindString(33, comparetext);
        }

        String compareurl = entity.getCompareurl();
        if (compareurl != null) {
            stmt.bindString(34, compareurl);
        }

        String collectCount = entity.getCollectCount();
        if (collectCount != null) {
            stmt.bindString(35, collectCount);
        }

        String commentCount = entity.getCommentCount();
        if (commentCount != null) {
            stmt.bindString(36, commentCount);
        }

        String shareCount = entity.getShareCount();
        if (shareCount != null) {
            stmt.bindString(37, shareCount);
        }

        String agreeCount = entity.getAgreeCount();
        if (agreeCount != null) {
            stmt.bindString(38, agreeCount);
        }

        String isCollect = entity.getIsCollect();
        if (isCollect != null) {
            stmt.bindString(39, isCollect);
        }

        String isAgree = entity.getIsAgree();
        if (isAgree != null) {
            stmt.bindString(40, isAgree);
        }

        String isFollow = entity.getIsFollow();
        if (isFollow != null) {
            stmt.bindString(41, isFollow);
        }

        String openWithShareBtn = entity.getOpenWithShareBtn();
        if (openWithShareBtn != null) {
            stmt.bindString(42, openWithShareBtn);
        }

        String starttime = entity.getStarttime();
        if (starttime != null) {
            stmt.bindString(43, starttime);
        }

        String endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindString(44, endtime);
        }

        String R1 = entity.getR1();
        if (R1 != null) {
            stmt.bindString(45, R1);
        }

        String R2 = entity.getR2();
        if (R2 != null) {
            stmt.bindString(46, R2);
        }

        String R3 = entity.getR3();
        if (R3 != null) {
            stmt.bindString(47, R3);
        }

        String R4 = entity.getR4();
        if (R4 != null) {
            stmt.bindString(48, R4);
        }

        String R5 = entity.getR5();
        if (R5 != null) {
            stmt.bindString(49, R5);
        }

        String infoStr = entity.getInfoStr();
        if (infoStr != null) {
            stmt.bindString(50, infoStr);
        }

        String tagStr = entity.getTagStr();
        if (tagStr != null) {
            stmt.bindString(51, tagStr);
        }

        String tagUrlsStr = entity.getTagUrlsStr();
        if (tagUrlsStr != null) {
            stmt.bindString(52, tagUrlsStr);
        }

        String topicsUrl = entity.getTopicsUrl();
        if (topicsUrl != null) {
            // This is the last parameter. The statement the base class builds from Properties has
            // 53 placeholders, one per column, so this index must match the number of properties.
            stmt.bindString(53, topicsUrl);
        }
    }

    /**
     * Reads only the key column at offset + 0, so the base class can find an entity it has already
     * loaded before reading the whole row. A NULL there yields null instead of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates a fresh NewStaff and fills it through the three-argument overload, so both load
     * paths share one column mapping.
     */
    @Override
    public NewStaff readEntity(Cursor cursor, int offset) {
        NewStaff entity = new NewStaff();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is the cursor column where this entity's columns begin. It is 0 for plain queries and
     * larger when the entity's columns follow other columns in a joined row. Example: with offset
     * 10, title (ordinal 5) is read from column 15.
     */
    @Override
    public void readEntity(Cursor cursor, NewStaff entity, int offset) {
        // The isNull test matters most for _id and orderIndex. getLong and getInt return
        // primitives, so without the test a NULL column would load as 0 rather than null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdatetime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setViceTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSpecialTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMonthLabel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLineText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUrl1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUrl2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUrl3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPicUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPicUrl1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPicUrl2(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPicUrl3(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPrice(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPriceInfo(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setReason(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUsername(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUserpic(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUserid(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAuthorid(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setArticleid(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRecommendPhoto(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setQuery(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setQueryx(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setQueryy(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setQueryurl(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setDatatype(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setComparetext(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setCompareurl(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setCollectCount(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setCommentCount(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setShareCount(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setAgreeCount(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setIsCollect(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setIsAgree(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setIsFollow(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setOpenWithShareBtn(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setStarttime(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setEndtime(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setR1(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setR2(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setR3(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setR4(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setR5(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setInfoStr(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setTagStr(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setTagUrlsStr(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        // This is the last read, at offset + 52, so the cursor must hold at least offset + 53
        // columns in Properties order.
        entity.setTopicsUrl(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
    }

    /**
     * Called after an insert with the row id SQLite returned. Because _id is declared INTEGER
     * PRIMARY KEY, that row id is the _id value, and writing it back lets a later update or delete
     * of the same object find its row. Example: the first insert into an empty table returns 1,
     * and the entity's _id becomes 1.
     */
    @Override
    protected Long updateKeyAfterInsert(NewStaff entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewStaff entity) {
        // A null entity gives a null key rather than an exception. An entity that has not been
        // inserted also gives null, since its _id is unset.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets the base class refill an existing NewStaff in place through the
     * three-argument readEntity, for example when refreshing it from the database.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
