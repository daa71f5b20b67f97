/*
 * A single shared store for messages in the local database, split into system messages (Msg_type
 * "5" or "4") and personal messages (Msg_type equal to neither). The synchronized methods save
 * messages, count unread rows and mark them as read. startLoadPersonal and startLoadSystem run the
 * matching query on a new thread under readLock. deliverPage then cuts the result into pages of 10
 * for the listener registered for that kind. clearAll deletes every message and broadcasts an
 * unread count of zero.
 */
package com.evrovan.baby.db;

import android.content.Intent;
import android.util.SparseArray;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.db.gen.Message;
import com.evrovan.baby.db.gen.MessageDao;
import com.evrovan.baby.pojo.ErrorMsg;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MessageCache {

    private static final String TAG = MessageCache.class.getSimpleName();

    List<Message> personalMessages = new ArrayList<>();
    List<Message> systemMessages = new ArrayList<>();
    int systemPage;
    int personalPage;

    /**
     * Both startLoad methods take readLock, so only one page query and its delivery run at a time.
     */
    protected Object readLock = new Object();
    protected Object writeLock = new Object();

    /**
     * Created eagerly when the class loads. getInstance returns this same object every time.
     */
    private static MessageCache instance = new MessageCache();

    /**
     * listener receives personal pages; systemListener receives system pages.
     */
    MessageCallback listener;
    MessageCallback systemListener;
    public interface MessageCallback {
        /**
         * Called only for page 0, with the page count and the _id of the newest message.
         */
        public void onCursor(int pageCount, long cursor);
        public void onSuccess(int page, List<Message> messages);
        public void onError(int page, ErrorMsg msg);
    }

    public static MessageCache getInstance() {
        return instance;
    }

    /**
     * Every message is stored as unread ("0"), whatever it held before. markPersonalAsRead and
     * markSystemAsRead set it to "1".
     */
    public synchronized void saveMessages(List<Message> msgs) {
        for (Message msg : msgs) {
            msg.setIsRead("0");
        }
        // insertInTx writes all of the rows in a single transaction.
        DbManager.getInstance().getDaoSession().getMessageDao().insertInTx(msgs);
    }

    /**
     * Marks the rows returned by queryPersonalUnread as read. Failures are only logged.
     */
    public synchronized void markPersonalAsRead() {
        try {
            List<Message> messages = queryPersonalUnread();
            if (messages != null && messages.size() > 0) {
                for (Message message : messages) {
                    message.setIsRead("1");
                }
                // updateInTx writes the changed flags back in one transaction. A null or empty
                // result from the query does nothing.
                DbManager.getInstance().getDaoSession().getMessageDao().updateInTx(messages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like markPersonalAsRead, but on the rows that querySystemUnread returns.
     */
    public synchronized void markSystemAsRead() {
        try {
            List<Message> messages = querySystemUnread();
            if (messages != null && messages.size() > 0) {
                for (Message message : messages) {
                    message.setIsRead("1");
                }
                DbManager.getInstance().getDaoSession().getMessageDao().updateInTx(messages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(MessageCallback listener) {
        this.listener = listener;
    }

    public void setSystemListener(MessageCallback listener) {
        this.systemListener = listener;
    }

    /**
     * Returns 0 when there are no unread system messages, and also when the query fails and
     * returns null.
     */
    public synchronized int getSystemUnreadCount() {
        int unreadCount = 0;
        try {
            List<Message> messages = querySystemUnread();
            if (messages != null && messages.size() > 0) {
                unreadCount = messages.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadCount;
    }

    /**
     * Counts every unread message, personal and system alike. A failed query gives 0.
     */
    public synchronized int getUnreadCount() {
        int unreadCount = 0;
        try {
            List<Message> messages = queryAllUnread();
            if (messages != null && messages.size() > 0) {
                unreadCount = messages.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadCount;
    }

    private synchronized List<Message> querySystemUnread() {
        List<Message> messages = null;
        try {
            QueryBuilder<Message> qb = DbManager.getInstance().getDaoSession().getMessageDao().queryBuilder();
            // A system message is unread when its Msg_type is "5" or "4" and IsRead is "0".
            qb.where(qb.and(qb.or(MessageDao.Properties.Msg_type.eq("5"), MessageDao.Properties.Msg_type.eq("4")),
                    MessageDao.Properties.IsRead.eq("0")));
            qb.build();
            messages = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    private synchronized List<Message> queryAllUnread() {
        List<Message> messages = null;
        try {
            QueryBuilder<Message> qb = DbManager.getInstance().getDaoSession().getMessageDao().queryBuilder();
            qb.where(MessageDao.Properties.IsRead.eq("0"));
            qb.build();
            messages = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * Uses the same Msg_type codes "5" and "4" as querySystemUnread, combined through different
     * operators. markPersonalAsRead depends on this set.
     */
    private synchronized List<Message> queryPersonalUnread() {
        List<Message> messages = null;
        try {
            QueryBuilder<Message> qb = DbManager.getInstance().getDaoSession().getMessageDao().queryBuilder();
            qb.where(qb.and(MessageDao.Properties.IsRead.eq("0"),
                    qb.and(MessageDao.Properties.Msg_type.notEq("5"),
                            MessageDao.Properties.Msg_type.notEq("4"))));
            qb.build();
            messages = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * A maxId of -1 means no _id condition; any other value adds one.
     */
    public List<Message> queryPersonalMessages(long maxId) {
        List<Message> messages = null;
        try {
            QueryBuilder<Message> qb = DbManager.getInstance().getDaoSession().getMessageDao().queryBuilder();
            if (maxId != -1) {
                qb.where(qb.and(MessageDao.Properties.Msg_type.notEq("5"),
                        MessageDao.Properties.Msg_type.notEq("4"), MessageDao.Properties._id.le(maxId)));
            } else {
                qb.where(qb.and(MessageDao.Properties.Msg_type.notEq("5"),
                        MessageDao.Properties.Msg_type.notEq("4")));
            }
            // Rows are sorted newest Create_time first, so index 0 holds the newest message, and
            // page 0 reports its _id as the cursor.
            qb.orderDesc(MessageDao.Properties.Create_time);
            qb.build();
            messages = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * Works like queryPersonalMessages, but for Msg_type "5" or "4". A maxId of -1 again means no
     * _id condition.
     */
    public List<Message> querySystemMessages(long maxId) {
        List<Message> messages = null;
        try {
            QueryBuilder<Message> qb = DbManager.getInstance().getDaoSession().getMessageDao().queryBuilder();
            if (maxId != -1) {
                qb.where(qb.and(qb.or(MessageDao.Properties.Msg_type.eq("5"), MessageDao.Properties.Msg_type.eq("4")),
                        MessageDao.Properties._id.le(maxId)) );
            } else {
                qb.where(qb.or(MessageDao.Properties.Msg_type.eq("5"), MessageDao.Properties.Msg_type.eq("4")));
            }
            qb.orderDesc(MessageDao.Properties.Create_time);
            qb.build();
            messages = qb.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * One thread per page number while it loads; it leaves the map before it delivers, so a
     * screen that asks for the page once it has arrived loads it again. Page 0 reports the
     * page count and the newest message's _id, which later pages pass as max_id so that they
     * slice the same snapshot in pages of 10. Personal and system pages are tracked in separate
     * maps.
     */
    SparseArray<Thread> loadingThreads = new SparseArray<Thread>();
    public void startLoadPersonal(final int page_no, final long maxId) {
        // If a thread is still loading this page, the request is ignored, and the page arrives
        // through that running thread.
        Thread thread = loadingThreads.get(page_no);
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (readLock) {
                        List<Message> messages = queryPersonalMessages(maxId);
                        loadingThreads.remove(page_no);
                        // deliverPage runs while readLock is still held. The listener callbacks
                        // therefore run on this worker thread, and other loads wait until they
                        // return.
                        deliverPage(listener, page_no, messages);
                    }
                }
            });
            loadingThreads.put(page_no, thread);
            thread.start();
        }
    }

    SparseArray<Thread> loadingSystemThreads = new SparseArray<Thread>();
    /**
     * Follows the same flow as startLoadPersonal, but uses querySystemMessages, its own thread map
     * and systemListener.
     */
    public void startLoadSystem(final int page_no, final long maxId) {
        Thread thread = loadingSystemThreads.get(page_no);
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (readLock) {
                        List<Message> messages = querySystemMessages(maxId);
                        loadingSystemThreads.remove(page_no);
                        deliverPage(systemListener, page_no, messages);
                    }
                }
            });
            loadingSystemThreads.put(page_no, thread);
            thread.start();
        }
    }

    /**
     * Worked example with 23 messages: page 0 reports ceil(2.3) = 3 pages and the _id of
     * messages[0], then delivers items 0 to 9. Page 2 delivers items 20 to 22. Page 3 starts at
     * min(30, 23) = 23 and delivers an empty list through onSuccess, not onError.
     */
    private static void deliverPage(MessageCallback callback, int page_no, List<Message> messages) {
        if (callback == null) {
            return;
        }
        // A failed query (null) and a query with no rows both give ERROR_QUERY_NO_DATA.
        if (messages == null || messages.size() == 0) {
            callback.onError(page_no, ErrorMsg.ERROR_QUERY_NO_DATA);
            return;
        }
        if (page_no == 0) {
            callback.onCursor((int) Math.ceil(messages.size() / 10.0), messages.get(0).get_id());
        }
        int start = Math.min(page_no * 10, messages.size());
        // The slice is copied into a new list, so the page does not stay tied to the query result.
        callback.onSuccess(page_no, new ArrayList<Message>(
                messages.subList(start, Math.min(start + 10, messages.size()))));
    }

    public synchronized void clearAll() {

        // Every message row is deleted, read or unread, and then receivers of this action are told
        // that the unread count is 0.
        DbManager.getInstance().getDaoSession().getMessageDao().deleteAll();

        Intent intent =new Intent();
        intent.setAction("action_receive_unread_msg_count");
        intent.putExtra("intent_key_unread_msg_count", 0);
        BabyApplication.getInstance().sendBroadcast(intent);
    }
}
