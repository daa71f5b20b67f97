/*
 * Keeps one shared greenDAO session on the app's "baby.db" database and offers load and save
 * routines for each cached table. The session is opened lazily through UpgradeHelper, so the first
 * database call may run a schema upgrade. replaceListData, saveNewStaffs and saveItems make the
 * stored rows mirror an incoming list. Matched entries take the stored _id, each entry's list
 * position becomes its order index, and stored rows missing from the list are deleted.
 * saveListData, updateNewStaffs and updateItems only rewrite rows that already exist. NewStaff and
 * Item array fields are flattened into string columns before saving and split back after loading.
 */
package com.evrovan.baby.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.db.gen.DaoMaster;
import com.evrovan.baby.db.gen.DaoSession;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.db.gen.ItemDao;
import com.evrovan.baby.db.gen.ListData;
import com.evrovan.baby.db.gen.ListDataDao;
import com.evrovan.baby.db.gen.MyCollectData;
import com.evrovan.baby.db.gen.MyCollectDataDao;
import com.evrovan.baby.db.gen.MyCommentData;
import com.evrovan.baby.db.gen.MyCommentDataDao;
import com.evrovan.baby.db.gen.MyLikeData;
import com.evrovan.baby.db.gen.MyLikeDataDao;
import com.evrovan.baby.db.gen.MyRecommendData;
import com.evrovan.baby.db.gen.MyRecommendDataDao;
import com.evrovan.baby.db.gen.NewStaff;
import com.evrovan.baby.db.gen.NewStaffDao;
import com.evrovan.baby.db.gen.User;
import com.evrovan.baby.db.gen.UserDao;
import com.evrovan.baby.db.gen.UserInfo;
import com.evrovan.baby.db.gen.UserInfoDao;
import com.evrovan.baby.pojo.HotWord;

import de.greenrobot.dao.query.QueryBuilder;

import com.evrovan.baby.pojo.Topic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据库管理器
 */
public class DbManager {

    /**
     * Created eagerly without calling initSession; its session is opened on the first
     * getDaoSession call instead.
     */
    private static DbManager instance = new DbManager();

    /**
     * Null until initSession succeeds. Every data method reaches it through getDaoSession, which
     * retries the open while it is still null.
     */
    private DaoSession daoSession;

    private DbManager() {

    }

    /**
     * Synchronized so concurrent first calls share one manager. Because instance is assigned at
     * class load, this normally returns the eager instance, whose session is not yet opened.
     */
    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
            instance.initSession();
        }
        return instance;
    }

    /**
     * getWritableDatabase is where UpgradeHelper's create or upgrade step runs. Any exception is
     * printed and leaves daoSession null, so the next getDaoSession call tries again.
     */
    public void initSession() {
        try {
            UpgradeHelper helper = new UpgradeHelper(this, BabyApplication.getInstance(),
                    "baby.db", null);
            SQLiteDatabase db = helper.getWritableDatabase();

            if (db != null) {
                DaoMaster daoMaster = new DaoMaster(db);
                if (daoMaster != null) {
                    daoSession = daoMaster.newSession();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized with the writer methods so the session is opened once. It can return null when
     * opening fails. The query methods then catch the resulting exception and return null, while
     * saveUser, updateUser and the clear methods let it propagate.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            initSession();
        }
        return daoSession;
    }

    /**
     * 查版块列表数据
     *
     * @param classkey
     */
    public List<ListData> queryListData(String classkey) {
        // Returns the section rows in ascending order index, or null if the query throws; rows
        // with a null order index are left out.
        try {
            QueryBuilder<ListData> builder = getDaoSession().getListDataDao().queryBuilder();
            // An empty or null classkey selects rows of every classkey.
            if (TextUtils.isEmpty(classkey)) {
                builder.where(ListDataDao.Properties.OrderIndex.isNotNull());
            } else {
                builder.where(ListDataDao.Properties.OrderIndex.isNotNull(),
                        ListDataDao.Properties.Classkey.eq(classkey));
            }
            builder.orderAsc(ListDataDao.Properties.OrderIndex);
            builder.build();
            return builder.list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 存版块列表数据==》更新数据
     *
     * @param datalist
     * @param classkey
     */
    public synchronized void saveListData(List<ListData> datalist, String classkey) {
        // Only rewrites stored rows: each incoming entry whose key equals a stored key takes that
        // row's _id and order index, and unmatched entries are not inserted. Example: incoming [A,
        // B] against stored [B (_id 7, order 3)] updates just B, as _id 7 with order 3.
        final ListDataDao dao = getDaoSession().getListDataDao();
        List<ListData> storedList = queryListData(classkey);
        List<ListData> matched = new ArrayList<ListData>();

        //更新数据
        for (int i = 0; i < datalist.size(); i++) {
            ListData data = datalist.get(i);
            for (int j = 0; j < storedList.size(); j++) {
                ListData storedData = storedList.get(j);
                if (storedData.getKey() == null
                        || data.getKey() == null) {
                    continue;
                }
                if (!storedData.getKey().equals(data.getKey())) {
                    continue;
                }

                // If several stored rows share a key, the last one in storedList wins.
                data.set_id(storedData.get_id());
                data.setOrderIndex(storedData.getOrderIndex());
                // An entry matching several stored rows is still added once; the contains check
                // relies on ListData.equals.
                if (!matched.contains(data)) {
                    matched.add(data);
                }
            }

        }

        // All matched rows are written in one transaction.
        dao.updateInTx(matched);
    }

    /**
     * 存版块列表数据==》更新数据+插入新闻
     *
     * @param datalist
     * @param classkey
     */
    public synchronized int replaceListData(List<ListData> datalist, String classkey) {
        // Makes the stored rows for classkey mirror datalist. Matched entries keep their stored
        // id, every entry's order index becomes its list position, stored rows not in datalist are
        // deleted, and the rest are inserted or replaced. Returns the number of entries saved, 0
        // when the stored list could not be read.
        final ListDataDao dao = getDaoSession().getListDataDao();
        List<ListData> storedList = queryListData(classkey);
        final List<ListData> removelist = new ArrayList<ListData>();
        if (null == storedList) {
            return 0;
        }

        //更新数据
        for (int i = 0; i < datalist.size(); i++) {
            ListData data = datalist.get(i);
            for (int j = 0; j < storedList.size(); j++) {
                ListData storedData = storedList.get(j);
                // A pair matches only when key and classkey are both non-null and equal on each
                // side; an unmatched entry keeps whatever _id it already had.
                if (storedData.getKey() == null || storedData.getClasskey() == null
                        || data.getKey() == null || data.getClasskey() == null) {
                    continue;
                }
                if (storedData.getKey().equals(data.getKey())
                        && storedData.getClasskey().equals(data.getClasskey())) {
                    data.set_id(storedData.get_id());
                }
            }
            // The position in datalist becomes the order index, so datalist [X, Y, Z] is stored as
            // 0, 1, 2, and queryListData returns it in that order.
            data.setOrderIndex(i);
        }

        //寻找哪些数据需要清除
        Iterator<ListData> it = storedList.iterator();
        while (it.hasNext()) {
            ListData data = it.next();
            // Stored rows not equal, by ListData.equals, to any incoming entry are collected for
            // deletion.
            if (!datalist.contains(data)) {
                removelist.add(data);
                it.remove();
            }
        }

        //清除旧数据
        if (removelist.size() > 0) {
            // The deletion and the following insertOrReplaceInTx run as two separate transactions.
            dao.deleteInTx(removelist);
        }

        //插入&更新数据
        dao.insertOrReplaceInTx(datalist);

        return datalist.size();
    }

    /**
     * Escapes an info field for the flattened info string, so that a "," or ";" in a title splits
     * back within its field. A null field is returned as null, so it is still written as "null".
     */
    private static String escapeInfoField(String field) {
        return field == null ? null : field.replace("%", "%25").replace(",", "%2C").replace(";", "%3B");
    }

    /**
     * Decodes in reverse order, %2C and %3B first and %25 last. A title holding the literal text
     * "%2C" is stored as "%252C" and comes back as "%2C" rather than ",". A field saved from null
     * arrives as the text "null" and is restored as that string.
     */
    private static String unescapeInfoField(String field) {
        return field.replace("%2C", ",").replace("%3B", ";").replace("%25", "%");
    }

    /**
     * Array fields are flattened into string columns before saving, and restoreArrays splits
     * them back. Tags and tag urls are joined with a trailing comma, so {"a","b"} gives
     * "a,b,". Topics keep only their urls, joined the same way. Info entries become
     * ";"-prefixed groups of four fields, so two entries give ";o1,s1,t1,u1;o2,s2,t2,u2"; a
     * "%", "," or ";" inside a field is written as "%25", "%2C" or "%3B". A null array leaves
     * its string field unchanged.
     */
    private static void flattenArrays(NewStaff newStaff) {
        // Each string starts empty, so the column reflects only the current array; an empty array
        // stores "".
        String tagStr = "";
        if (newStaff.getTags() != null) {
            for (int i = 0; i < newStaff.getTags().length; i++) {
                tagStr += newStaff.getTags()[i] + ",";
            }
            newStaff.setTagStr(tagStr);
        }

        String tagUrlsStr = "";
        if (newStaff.getTagsurl() != null) {
            for (int i = 0; i < newStaff.getTagsurl().length; i++) {
                tagUrlsStr += newStaff.getTagsurl()[i] + ",";
            }
            newStaff.setTagUrlsStr(tagUrlsStr);
        }

        String topicsUrl = "";
        if (newStaff.getTopics() != null) {
            for (int i = 0; i < newStaff.getTopics().length; i++) {
                // A topic whose url is null is written as "null,".
                topicsUrl += newStaff.getTopics()[i].getUrl() + ",";
            }
            newStaff.setTopicsUrl(topicsUrl);
        }

        String infoStr = "";
        if (newStaff.getInfo() != null) {
            for (int i = 0; i < newStaff.getInfo().length; i++) {
                HotWord hotWord = newStaff.getInfo()[i];
                String infoEntry = escapeInfoField(hotWord.getOpenWithShareBtn()) + ","
                        + escapeInfoField(hotWord.getSpecialTitle()) + ","
                        + escapeInfoField(hotWord.getTitle()) + "," + escapeInfoField(hotWord.getUrl());
                // The ";" goes before every entry, so the string starts with ";" and restoreArrays
                // sees an empty first piece.
                infoStr += ";" + infoEntry;
            }
            newStaff.setInfoStr(infoStr);
        }
    }

    /**
     * Rebuilds the array fields of a loaded row from the string columns that flattenArrays wrote.
     */
    private static void restoreArrays(NewStaff newStaff) {
        // An empty or null column leaves the matching array as loaded.
        if (!TextUtils.isEmpty(newStaff.getTagStr())) {
            // String.split drops trailing empty strings, so the "a,b," written by flattenArrays
            // gives {"a","b"}.
            newStaff.setTags(newStaff.getTagStr().split(","));
        }

        if (!TextUtils.isEmpty(newStaff.getTagUrlsStr())) {
            newStaff.setTagsurl(newStaff.getTagUrlsStr().split(","));
        }
        if (!TextUtils.isEmpty(newStaff.getTopicsUrl())) {
            // Urls are assigned by position into the topics array the entity holds,
            // rebuilt from the urls after a database load.
            String topicsUrl[] = newStaff.getTopicsUrl().split(",");
            // When the entity holds no topics, one empty Topic is made per url, so the lengths
            // match.
            if (newStaff.getTopics() == null) {
                Topic[] topics = new Topic[topicsUrl.length];
                for (int i = 0; i < topics.length; i++) {
                    topics[i] = new Topic();
                }
                newStaff.setTopics(topics);
            }
            if (topicsUrl != null && newStaff.getTopics() != null) {
                for (int i = 0; i < newStaff.getTopics().length; i++) {
                    newStaff.getTopics()[i].setUrl(topicsUrl[i]);
                }
            }
        }
        if (!TextUtils.isEmpty(newStaff.getInfoStr())) {
            List<HotWord> info = new ArrayList<HotWord>();
            // Splitting ";o1,s1,t1,u1;o2,s2,t2,u2" gives "", "o1,s1,t1,u1" and "o2,s2,t2,u2". The
            // empty first piece has one field and is skipped by the length check below.
            String infos[] = newStaff.getInfoStr().split(";");
            if (infos != null && infos.length > 0) {
                for (int i = 0; i < infos.length; i++) {
                    String fields[] = infos[i].split(",");
                    // Pieces with fewer than four fields are dropped, and only the first four
                    // fields of a piece are read.
                    if (fields != null && fields.length >= 4) {
                        HotWord hotWord = new HotWord();
                        hotWord.setOpenWithShareBtn(unescapeInfoField(fields[0]));
                        hotWord.setSpecialTitle(unescapeInfoField(fields[1]));
                        hotWord.setTitle(unescapeInfoField(fields[2]));
                        hotWord.setUrl(unescapeInfoField(fields[3]));
                        info.add(hotWord);
                    }
                }
            }
            // If no piece was parsed, the info array is left as loaded.
            if (info != null && info.size() > 0) {
                try {
                    newStaff.setInfo(info.toArray(new HotWord[info.size()]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
    *保存专家列表数据，如果有数据，则更新之，没有数据，则添加之。
    */
    public synchronized int saveNewStaffs(List<NewStaff> newStaffs) {

        // Array fields are flattened into string columns before saving (flattenArrays), and
        // loadNewStaffs splits them back (restoreArrays).
        for (NewStaff newStaff : newStaffs) {
            // Flattening runs first, so every incoming entry has its string columns set before any
            // entry is written.
            flattenArrays(newStaff);
        }

        final NewStaffDao dao = getDaoSession().getNewStaffDao();
        // Loaded rows have their arrays restored. A null result from a failed query makes every
        // entry count as new and skips the deletion step.
        List<NewStaff> olds = loadNewStaffs();
        int addNum = 0;

        //刷到旧数据,更新数据到本地
        for (int i = 0; i < newStaffs.size(); i++) {
            NewStaff newStaff = newStaffs.get(i);
            // Stored rows are matched by getId; a match copies the stored _id so
            // insertOrReplaceInTx overwrites that row instead of adding one. An entry without
            // content keeps the stored row's content while its updatetime is unchanged.
            boolean stored = false;
            if (null != olds) {
                for (NewStaff tmp : olds) {
                    if (null != tmp && null != newStaff
                            && null != newStaff.getId() && null != tmp.getId()
                            && newStaff.getId().equals(tmp.getId())) {
                        stored = true;
                        newStaff.set_id(tmp.get_id());
                        // The url stands for content here. The stored row replaces the incoming
                        // entry only when the entry has no url, the stored row has one, and both
                        // carry the same updatetime. Otherwise the incoming entry, now holding the
                        // stored _id, is kept.
                        if (!TextUtils.isEmpty(newStaff.getUrl())
                                || TextUtils.isEmpty(tmp.getUrl())
                                || !newStaff.getUpdatetime().equals(tmp.getUpdatetime())) {
                            tmp = newStaff;
                        }
                        newStaff = tmp;
                        newStaffs.set(i, newStaff);
                    }
                }
            }
            // addNum counts unmatched entries that have a url. Example: incoming A, B and C with
            // ids 1, 2 and 3, where only C lacks a url, against stored [A] gives 1.
            if (!stored && !TextUtils.isEmpty(newStaff.getUrl())) {
                addNum++;
            }
            // The list position becomes the order index that loadNewStaffs sorts by.
            newStaff.setOrderIndex(i);
        }

        //清除本地多余数据
        final List<NewStaff> removelist = new ArrayList<NewStaff>();
        if (null != olds) {
            Iterator<NewStaff> it = olds.iterator();
            while (it.hasNext()) {
                NewStaff tmp = it.next();
                // Stored rows not equal, by NewStaff.equals, to any entry of the merged list are
                // deleted.
                if (!newStaffs.contains(tmp)) {
                    removelist.add(tmp);
                    it.remove();
                }
            }
        }
        // The deletion runs before the insert-or-replace, in a separate transaction. Entries
        // carrying a copied _id overwrite their stored row.
        if (removelist.size() > 0) {
            dao.deleteInTx(removelist);
        }


        //插入刷到的新数据
        dao.insertOrReplaceInTx(newStaffs);

        return addNum;
    }

    public synchronized int saveItems(List<Item> items) {

        for (Item item : items) {
            // Item goes through the NewStaff flatten helper, so Item is a NewStaff subtype and
            // shares its string columns.
            flattenArrays(item);
        }

        final ItemDao dao = getDaoSession().getItemDao();
        // Unlike saveNewStaffs, matching here uses Item.equals through contains and indexOf rather
        // than comparing getId.
        List<Item> olds = loadItems();
        final List<Item> removelist = new ArrayList<Item>();
        int addNum = 0;

        //寻找哪些数据需要清除
        if (null != olds && olds.size() > 0) {
            Iterator<Item> it = olds.iterator();
            while (it.hasNext()) {
                Item data = it.next();
                // Stale rows are also removed from olds, so the matching loop below only sees
                // stored rows that are still in items.
                if (!items.contains(data)) {
                    removelist.add(data);
                    it.remove();
                }
            }
        }


        //更新数据
        for (int i = 0; i < items.size(); i++) {
            Item data = items.get(i);
            if (null != olds && olds.contains(data)) {
                int index = olds.indexOf(data);
                Item storedItem = olds.get(index);

                data.set_id(storedItem.get_id());
                // The stored row replaces the incoming one only when the incoming entry has no
                // url, the stored row has one, and their updatetimes are equal. The stored row
                // then still takes the new order index.
                if (TextUtils.isEmpty(data.getUrl())
                        && !TextUtils.isEmpty(storedItem.getUrl())
                        && data.getUpdatetime().equals(storedItem.getUpdatetime())) {
                    data = storedItem;
                    items.set(i, data);
                }
            } else {
                // Only unmatched entries with a url count toward the returned addNum.
                if (!TextUtils.isEmpty(data.getUrl())) {
                    addNum++;
                }
            }
            data.setOrderIndex(i);
        }
        // Here the insert-or-replace runs before the stale rows are deleted, the reverse of
        // saveNewStaffs.
        dao.insertOrReplaceInTx(items);

        //清除旧数据
        if (removelist.size() > 0) {
                    dao.deleteInTx(removelist);
                }
        return addNum;
    }


    /*
    *更新专家列表数据。
    */
    public synchronized void updateNewStaffs(List<NewStaff> newStaffs) {

        for (NewStaff newStaff : newStaffs) {
            flattenArrays(newStaff);
        }

        final NewStaffDao dao = getDaoSession().getNewStaffDao();
        List<NewStaff> olds = loadNewStaffs();
        List<NewStaff> matched = new ArrayList<NewStaff>();

        //刷到旧数据,更新数据到本地
        for (int i = 0; i < newStaffs.size(); i++) {
            NewStaff newStaff = newStaffs.get(i);
            // Entries with an empty id are never matched; only matched entries are written.
            for (NewStaff old : olds) {
                if (!TextUtils.isEmpty(newStaff.getId()) && old.getId().equals(newStaff.getId())) {
                    // Keeping the stored _id and order index lets updateInTx rewrite the content
                    // in place without moving the row in the list.
                    newStaff.set_id(old.get_id());
                    newStaff.setOrderIndex(old.getOrderIndex());
                    matched.add(newStaff);
                }
            }
        }
        dao.updateInTx(matched);
    }

    public synchronized void updateItems(List<Item> items) {

        for (Item item : items) {
            flattenArrays(item);
        }

        final ItemDao dao = getDaoSession().getItemDao();
        List<Item> olds = loadItems();
        List<Item> matched = new ArrayList<Item>();


        //刷到旧数据,更新数据到本地
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            // indexOf uses Item.equals and finds the first equal stored row. Entries with no match
            // (-1) are skipped and never inserted.
            int index = olds.indexOf(item);
            if (index > -1) {
                Item old = olds.get(index);
                item.set_id(old.get_id());
                item.setOrderIndex(old.getOrderIndex());
                matched.add(item);
            }
        }
        dao.updateInTx(matched);
    }

    /**
     * Returns rows with a non-null order index in ascending order, with arrays rebuilt by
     * restoreArrays, or null when the query throws.
     */
    public List<NewStaff> loadNewStaffs() {
        List<NewStaff> newStaffs = null;
        try {
            QueryBuilder<NewStaff> builder = getDaoSession().getNewStaffDao().queryBuilder();
            builder.where(NewStaffDao.Properties.OrderIndex.isNotNull());
            builder.orderAsc(NewStaffDao.Properties.OrderIndex);
            builder.build();
            newStaffs = builder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newStaffs != null && newStaffs.size() > 0) {
            for (NewStaff newStaff : newStaffs) {
                if (newStaff != null) {
                    restoreArrays(newStaff);
                }
            }
        }
        return newStaffs;
    }

    /**
     * Same as loadNewStaffs for the Item table: sorted by order index, arrays restored, null on a
     * failed query.
     */
    public List<Item> loadItems() {
        List<Item> items = null;
        try {
            QueryBuilder<Item> builder = getDaoSession().getItemDao().queryBuilder();
            builder.where(ItemDao.Properties.OrderIndex.isNotNull());
            builder.orderAsc(ItemDao.Properties.OrderIndex);
            builder.build();
            items = builder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (items != null && items.size() > 0) {
            for (Item item : items) {
                if (item != null) {
                    restoreArrays(item);
                }
            }
        }
        return items;
    }

    /**
     * Returns all rows with a non-null _id in ascending _id order, or null if the query throws.
     */
    public List<MyCollectData> queryMyCollects() {
        try {
            QueryBuilder<MyCollectData> builder = getDaoSession().getMyCollectDataDao().queryBuilder();
            builder.where(MyCollectDataDao.Properties._id.isNotNull());
            builder.orderAsc(MyCollectDataDao.Properties._id);
            builder.build();
            return builder.list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same query pattern for the recommend table.
     */
    public List<MyRecommendData> queryMyRecommends() {
        try {
            QueryBuilder<MyRecommendData> builder = getDaoSession().getMyRecommendDataDao().queryBuilder();
            builder.where(MyRecommendDataDao.Properties._id.isNotNull());
            builder.orderAsc(MyRecommendDataDao.Properties._id);
            builder.build();
            return builder.list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same query pattern for the like table.
     */
    public List<MyLikeData> queryMyLikes() {
        try {
            QueryBuilder<MyLikeData> builder = getDaoSession().getMyLikeDataDao().queryBuilder();
            builder.where(MyLikeDataDao.Properties._id.isNotNull());
            builder.orderAsc(MyLikeDataDao.Properties._id);
            builder.build();
            return builder.list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same query pattern for the comment table.
     */
    public List<MyCommentData> queryMyComments() {
        try {
            QueryBuilder<MyCommentData> builder = getDaoSession().getMyCommentDataDao().queryBuilder();
            builder.where(MyCommentDataDao.Properties._id.isNotNull());
            builder.orderAsc(MyCommentDataDao.Properties._id);
            builder.build();
            return builder.list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Paged cache: page 1 clears the table before inserting, so a fresh first page drops older
     * rows, and later pages add rows or replace rows with the same key. Example: page 1 with 20
     * rows leaves 20 rows; page 2 with 20 other keys leaves 40. Exceptions are printed and
     * swallowed.
     */
    public synchronized void saveMyCollects(List<MyCollectData> data, int pageNo) {
        try {
            final MyCollectDataDao dao = getDaoSession().getMyCollectDataDao();
            if (pageNo == 1) {
                dao.deleteAll();
            }
            dao.insertOrReplaceInTx(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same paging rule as saveMyCollects: pageNo 1 clears the table first.
     */
    public synchronized void saveMyRecommends(List<MyRecommendData> data, int pageNo) {
        try {
            final MyRecommendDataDao dao = getDaoSession().getMyRecommendDataDao();
            if (pageNo == 1) {
                dao.deleteAll();
            }
            dao.insertOrReplaceInTx(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same paging rule as saveMyCollects: pageNo 1 clears the table first.
     */
    public synchronized void saveMyLikes(List<MyLikeData> data, int pageNo) {
        try {
            final MyLikeDataDao dao = getDaoSession().getMyLikeDataDao();
            if (pageNo == 1) {
                dao.deleteAll();
            }
            dao.insertOrReplaceInTx(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same paging rule as saveMyCollects: pageNo 1 clears the table first.
     */
    public synchronized void saveMyComments(List<MyCommentData> data, int pageNo) {
        try {
            final MyCommentDataDao dao = getDaoSession().getMyCommentDataDao();
            if (pageNo == 1) {
                dao.deleteAll();
            }
            dao.insertOrReplaceInTx(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a single user row by clearing the table before inserting. Returns false only when
     * insert returns -1; thrown exceptions are not caught here.
     */
    public boolean saveUser(User user) {
        final UserDao dao = getDaoSession().getUserDao();
        dao.deleteAll();
        long ret = dao.insert(user);
        return ret != -1;
    }

    /**
     * Same single-row replacement for the UserInfo table.
     */
    public boolean saveUserInfo(UserInfo userInfo) {
        final UserInfoDao dao = getDaoSession().getUserInfoDao();
        dao.deleteAll();
        long ret = dao.insert(userInfo);
        return ret != -1;
    }

    /**
     * Updates the row matching the user's key; nothing is cleared or inserted.
     */
    public void updateUser(User user) {
        final UserDao dao = getDaoSession().getUserDao();
        dao.update(user);
    }

    public void updateUserInfo(UserInfo userInfo) {
        final UserInfoDao dao = getDaoSession().getUserInfoDao();
        dao.update(userInfo);
    }

    /**
     * Returns the first row, or null when the table is empty or the query fails; saveUser keeps
     * the table to one row.
     */
    public User loadUser() {
        try {
            final UserDao dao = getDaoSession().getUserDao();
            final QueryBuilder<User> builder = dao.queryBuilder();
            final List<User> users = builder.list();
            if (users != null && users.size() > 0) {
                return users.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as loadUser for the UserInfo table.
     */
    public UserInfo loadUserInfo() {
        try {
            final UserInfoDao dao = getDaoSession().getUserInfoDao();
            final QueryBuilder<UserInfo> builder = dao.queryBuilder();
            final List<UserInfo> userInfos = builder.list();
            if (userInfos != null && userInfos.size() > 0) {
                return userInfos.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * After this, loadUser returns null until saveUser runs again.
     */
    public void clearUser() {
        final UserDao dao = getDaoSession().getUserDao();
        dao.deleteAll();
    }

    public void clearUserInfo() {
        final UserInfoDao dao = getDaoSession().getUserInfoDao();
        dao.deleteAll();
    }

}
