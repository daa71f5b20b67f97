/*
 * Shows the system-message list with paging, an empty state and a back-to-top button. On create, a
 * background thread reads locally stored system messages, marks them read and posts the new unread
 * counts. At the same time, MessageCache is asked to load page 0, with this activity as its
 * callback. The cache callbacks and the thread's results become numbered messages for
 * MessageHandler, which runs on the main thread and is the only code that changes the list,
 * adapter and views. The pageIndex and totalCount fields carry paging state between the callbacks
 * and the handler.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.baby.R;
import com.evrovan.baby.adapter.SysMessageAdapter;
import com.evrovan.baby.db.MessageCache;
import com.evrovan.baby.db.gen.Message;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.view.LoadMoreListView;
import com.evrovan.baby.view.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SysMessageActivity extends BaseActivity implements View.OnClickListener,MessageCache.MessageCallback, LoadMoreListView.OnPositionChangedListener {
    private static final String TAG = SysMessageActivity.class.getSimpleName();
    private TitleView titleView;

    private SysMessageAdapter adapter;

    private LoadMoreListView listView;
    private TextView emptyView;

    /**
     * Created in onCreate before loading starts, because both the background thread and the cache
     * callbacks post through it.
     */
    MessageHandler handler;

    /**
     * Backs the adapter. Only the handler changes it: it clears the list when page 0 arrives and
     * appends later pages.
     */
    List<Message> messages = new ArrayList<Message>();
    /**
     * The next page to request; after page n arrives it becomes n + 1.
     */
    int pageIndex = 0;
    long lastMsgId;
    /**
     * Count reported by onCursor, compared with pageIndex when the handler sets the list's
     * load-more state.
     */
    private int totalCount = 0;

    protected ImageView backToTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_message);
        handler = new MessageHandler(this);
        initViews();
        loadData();
        initTitle();
    }

    private void initTitle(){
        titleView.setOnTitleClickListener(new SysMessageTitleListener(this));
    }

    private void loadData(){
        // The local query and read-marking run off the main thread, and their results reach the UI
        // only as handler messages 5, 6 or 7.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    List<Message> list = MessageCache.getInstance().querySystemMessages(-1L);
                    // A non-empty stored list means there is something to mark read. The system
                    // and total unread counts are read only after markSystemAsRead, so both
                    // include that change.
                    if (list != null && list.size() > 0) {//设置为已读,然后修改红点数
                        MessageCache.getInstance().markSystemAsRead();
                        int systemUnreadCount = MessageCache.getInstance().getSystemUnreadCount();
                        android.os.Message msg = android.os.Message.obtain();
                        msg.what = 6;
                        msg.obj = systemUnreadCount;
                        handler.sendMessage(msg);
                        int unreadCount = MessageCache.getInstance().getUnreadCount();

                        android.os.Message unreadMsg = android.os.Message.obtain();
                        unreadMsg.what = 5;
                        unreadMsg.obj = unreadCount;
                        handler.sendMessage(unreadMsg);
                    } else {
                        handler.sendEmptyMessage(7);
                    }
                }
            }
        }).start();

        // The listener is set before the load starts, so a callback for page 0 can reach this
        // activity.
        MessageCache.getInstance().setSystemListener(this);
        MessageCache.getInstance().startLoadSystem(pageIndex, -1L);
        // The adapter is attached after the load starts, but before any result is shown. Callbacks
        // only post to the handler, and the handler's messages are processed on the main thread
        // after onCreate returns.
        initList();
    }

    @Override
    public void onCursor(int count, long cursor) {
        // Count and cursor are only stored here; the next what 2 or 3 message compares pageIndex
        // with this count.
        totalCount = count;
        lastMsgId = cursor;
    }

    @Override
    public void onSuccess(int page, List<Message> msgList) {

        if(msgList != null){
            for(Message message : msgList){


            }
        }

        android.os.Message msg =  android.os.Message.obtain();
        // A non-empty page becomes what 2, carrying the page number and the list. A null or empty
        // page becomes what 4.
        if(msgList != null && msgList.size() > 0 && handler != null){
            msg.arg1 = page;
            msg.obj = msgList;
            msg.what = 2;
        }else{
            msg.what = 4;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onError(int page, ErrorMsg errorMsg) {
        android.os.Message msg = android.os.Message.obtain();
        // The error goes out as what 3 with its text in obj; the handler keeps any messages
        // already shown.
        msg.obj = errorMsg.toString();
        msg.what = 3;
        handler.sendMessage(msg);
    }

    private void initViews(){
        titleView = (TitleView) findViewById(R.id.title_view);
        listView = (LoadMoreListView) findViewById(R.id.load_more_listview);
        emptyView = (TextView)findViewById(R.id.msg_empty);
        listView.setListViewPosListener(this);
        backToTopView = (ImageView)findViewById(R.id.iv_back_to_top);
        backToTopView.setOnClickListener(this);
    }

    private void initList() {
        adapter = new SysMessageAdapter(this, messages);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new SysMessageLoadMoreListener(this));
        listView.setOnItemClickListener(new SysMessageItemListener(this));
        listView.setListViewPosListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_to_top:
                if (listView != null){
                    listView.scrollToTop();
                }
                break;
        }
    }

    @Override
    public void onPositionChanged(int position) {
        if(backToTopView != null){
            if(position == 0){
                if(View.INVISIBLE != backToTopView.getVisibility()){
                    backToTopView.setVisibility(View.INVISIBLE);
                }
            }else{
                if (backToTopView.getVisibility() != View.VISIBLE){
                    backToTopView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Holds the activity weakly, so pending messages do not keep a finished activity alive. Once
     * the activity has been collected, messages are dropped.
     */
    static class MessageHandler extends Handler {
        private final WeakReference<SysMessageActivity> activityRef;

        public MessageHandler(SysMessageActivity activity) {
            activityRef = new WeakReference<SysMessageActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            SysMessageActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 2:
                        // The first page skips this step. For page 1 and later, load-more stays
                        // on, and its second flag is pageIndex < totalCount, where pageIndex is
                        // still the value before this page. For example, it is 1 < 3 when page 1
                        // arrives and totalCount is 3.
                        if (activity.pageIndex != 0) {
                            activity.listView.setCanloadMore(true, activity.pageIndex < activity.totalCount);
                        }
                        // Page 0 replaces the list, so a reload does not duplicate entries; other
                        // pages append.
                        if (msg.arg1 == 0) {
                            activity.messages.clear();
                        }
                        activity.messages.addAll((List<Message>) msg.obj);
                        activity.pageIndex = msg.arg1 + 1;
                        activity.adapter.setItems(activity.messages);
                        activity.adapter.notifyDataSetChanged();
                        activity.listView.setVisibility(View.VISIBLE);
                        if(activity.emptyView != null){
                            activity.emptyView.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        // On error the list stays visible only if it already holds messages, and
                        // load-more is turned off with the same pageIndex < totalCount check.
                        if (activity.messages != null && activity.messages.size() > 0) {
                            activity.listView.setVisibility(View.VISIBLE);
                            activity.listView.setCanloadMore(false, activity.pageIndex < activity.totalCount);
                            activity.adapter.notifyDataSetChanged();
                        }
                        if (msg.obj != null) {
                        }
                        break;
                    case 4:
                        // An empty page keeps the list shown and calls setCanloadMore with true
                        // and then false.
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.listView.setCanloadMore(true,false);
                        break;
                    case 5://通知消息红点数
                        // The total and system unread counts go out as broadcasts with different
                        // actions but the same extra key, which is the key MyMessageReceiver
                        // reads.
                        Integer unreadCount = (Integer) msg.obj;
                        Intent intent = new Intent();
                        intent.setAction("action_receive_unread_msg_count");
                        intent.putExtra("intent_key_unread_msg_count", unreadCount);
                        activity.sendBroadcast(intent);
                        break;
                    case 6://系统消息红点数
                        Integer systemUnreadCount = (Integer)msg.obj;
                        Intent systemIntent = new Intent();
                        systemIntent.setAction("action_receive_unread_sys_msg_count");
                        systemIntent.putExtra("intent_key_unread_msg_count", systemUnreadCount);
                        activity.sendBroadcast(systemIntent);
                        break;
                    // Nothing is cached locally, so the list hides and the empty text shows. A
                    // later what 2 shows the list again and hides the empty text.
                    case 7:
                        if(activity.listView != null){
                            activity.listView.setVisibility(View.GONE);
                        }
                        if(activity.emptyView != null){
                            activity.emptyView.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
