/*
 * Fetches the logged-in account's messages from a server on each start command and turns them into
 * stored records, notifications and an unread-count broadcast. onStartCommand spawns a
 * WorkerThread that holds the service through a weak reference. The thread does an HTTP GET, reads
 * the body as a string and parses it with Gson into Message objects. It hands these to
 * dealWithMessages, which routes each one by msg_pos and msg_type to MessageCache and
 * PushNotifier, then reads the unread count back from the cache.
 */
package com.evrovan.baby.msg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.baby.db.MessageCache;
import com.evrovan.baby.db.gen.Message;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.push.PushMsg;
import com.evrovan.baby.push.PushNotifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PullMessageService extends Service {
    public static final String TAG = PullMessageService.class.getSimpleName();

    public PullMessageService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (this) {
            // Each start command gets a new thread, so the network work never runs on the main
            // thread; the worker holds the service only weakly.
            new WorkerThread(new WeakReference<PullMessageService>(this)).start();
        }
        // START_STICKY asks the system to recreate the service if its process is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {


        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Ends the whole process, not only this service.
        System.exit(0);
    }

    /**
     * Copies bytes one at a time until read returns -1, then decodes them with the default
     * charset, which is UTF-8 on Android.
     */
    private static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b = is.read();
        while (b != -1) {
            out.write(b);
            b = is.read();
        }
        is.close();
        String content = out.toString();
        out.close();
        return content;
    }

    static class WorkerThread extends Thread {
        WeakReference<PullMessageService> mContext;

        public WorkerThread(WeakReference<PullMessageService> context) {
            this.mContext = context;
        }

        @Override
        public void run() {
            getServerMessageAndSaveToDb();
        }

        public void getServerMessageAndSaveToDb() {
            // Without a login there is no account to build the URL from, so nothing is fetched.
            if (!LoginManager.getInstance().isLoggedIn()) {
                return;
            }

            HttpURLConnection conn = null;
            try {
                String baseUri = "http://push.msgserver.example/sub/"
                        + LoginManager.getInstance().getAccount() + ".b100";

                URL url = new URL(baseUri);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Allows up to 10 s to connect and 5 s of silence while reading; either timeout
                // throws into the catch block.
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(10000);

                int responseCode = conn.getResponseCode();
                // Non-200 responses and empty bodies are ignored without error; malformed JSON
                // throws and is only printed.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    String content = readStream(inputStream);
                    if (!TextUtils.isEmpty(content)) {
                        Type type = new MessageListTypeToken().getType();
                        ArrayList<Message> messages = new Gson().fromJson(content, type);
                        if (messages != null && messages.size() > 0) {
                            dealWithMessages(messages);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnecting in finally releases the connection on every path once it has been
                // opened.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * Routing by msg_pos: "1" is only saved, "2" is only notified, and "3" is both. Null
         * entries, entries missing msg_pos or msg_type, and any other msg_pos value are skipped.
         */
        private void dealWithMessages(List<Message> messages) {
            List<Message> needDB = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                Message msg = messages.get(i);
                if (msg == null) {
                    continue;
                }
                String msg_pos = msg.getMsg_pos();
                String msg_type = msg.getMsg_type();
                if (TextUtils.isEmpty(msg_pos) || TextUtils.isEmpty(msg_type)) {
                    continue;
                }
                if (msg_pos.equals("1") || msg_pos.equals("3")) {
                    needDB.add(messages.get(i));
                }
                if (msg_pos.equals("2")
                        || msg_pos.equals("3")) {
                    PushNotifier notifier = new PushNotifier(mContext.get());
                    PushMsg pushMsg = new PushMsg();
                    // Types 4 and 5 take the notification fields from the title_control JSON when
                    // it is present, and otherwise fall back to a default built from title and
                    // url. Types 1, 2, 3, 6 and 7 build a product-detail notification from the
                    // sender name; any other type shows nothing.
                    switch (msg_type) {
                        case "5":
                        case "4":
                            if (!TextUtils.isEmpty(msg.getTitle_control())) {
                                pushMsg = new Gson().fromJson(msg.getTitle_control(), PushMsg.class);
                            } else {
                                //default msg
                                pushMsg.setPushTitle("亲妈粉");
                                pushMsg.setVersionCondition("*");
                                pushMsg.setChannelCondition("*;");
                                pushMsg.setShowBackOrClose("1");
                                pushMsg.setPushSummary(msg.getTitle());
                                pushMsg.setPushUrl(msg.getUrl());
                            }
                            // Without a url, the two-argument overload is called with true; with a
                            // url, the single-argument form is used.
                            if (TextUtils.isEmpty(msg.getUrl())) {
                                notifier.showNotification(new Gson().toJson(pushMsg), true);
                            } else {
                                notifier.showNotification(new Gson().toJson(pushMsg));
                            }
                            break;
                        case "1":
                        case "2":
                        case "3":
                        case "6":
                            // For example, sender name user1 with type 2 gives user1评论了你, while
                            // type 1 or 6 appends 有新推荐啦.
                            pushMsg.setPushTitle(msg.getFrom_username() + getSuffixByMsgType(msg.getMsg_type()));
                            pushMsg.setPushSummary("点击查看");
                            pushMsg.setTitle("商品详情");
                            pushMsg.setHideShareBtn("0");
                            pushMsg.setVersionCondition("*");
                            pushMsg.setChannelCondition("*;");
                            pushMsg.setShowBackOrClose("1");
                            pushMsg.setPushUrl(msg.getUrl());
                            notifier.showNotification(new Gson().toJson(pushMsg));
                            break;
                        case "7":
                            pushMsg.setPushTitle("你关注的" + msg.getFrom_username() + "有新推荐");
                            pushMsg.setPushSummary("点击查看");
                            pushMsg.setTitle("商品详情");
                            pushMsg.setHideShareBtn("0");
                            pushMsg.setVersionCondition("*");
                            pushMsg.setChannelCondition("*;");
                            pushMsg.setShowBackOrClose("1");
                            pushMsg.setPushUrl(msg.getUrl());
                            notifier.showNotification(new Gson().toJson(pushMsg));
                            break;
                        default:
                            break;
                    }
                }
            }
            // Messages are stored in one batch after the loop, so every message in the response is
            // routed before anything is saved.
            if (needDB != null && needDB.size() > 0) {
                MessageCache.getInstance().saveMessages(needDB);
            }
            // The count is read after saving and broadcast only when it is positive, so reaching
            // zero sends no broadcast.
            int unreadCount = MessageCache.getInstance().getUnreadCount();
            //广播最新未读消息数。
            if (unreadCount > 0) {
                Intent intent = new Intent();
                intent.setAction("action_receive_unread_msg_count");
                intent.putExtra("intent_key_unread_msg_count", unreadCount);
                mContext.get().sendBroadcast(intent);
            }
        }

        /**
         * Maps type 3, type 2 and types 1, 6 and 7 to their suffixes; empty or unlisted types such
         * as 4 and 5 give an empty string.
         */
        private String getSuffixByMsgType(String msgType) {

            String result = "";
            if (TextUtils.isEmpty(msgType)) {
                return result;
            }
            switch (msgType) {
                case "3":
                    result = "赞了你";
                    break;
                case "2":
                    result = "评论了你";
                    break;
                case "1":
                case "6":
                case "7":
                    result = "有新推荐啦";
                    break;
            }
            return result;
        }
    }
}
