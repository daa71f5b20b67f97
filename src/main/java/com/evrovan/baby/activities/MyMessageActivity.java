package com.evrovan.baby.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.baby.R;
import com.evrovan.baby.adapter.MessageAdapter;
import com.evrovan.baby.db.MessageCache;
import com.evrovan.baby.db.gen.Message;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.view.LoadMoreListView;
import com.evrovan.baby.view.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Message centre: a system-message entry with its unread count, and a paged list of personal
 * messages.
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener, MessageCache.MessageCallback,
		LoadMoreListView.OnPositionChangedListener {
	private static final String TAG = MyMessageActivity.class.getSimpleName();

    protected ImageView backToTopView;

    MyMessageHandler uiHandler;
    private TitleView titleView;
    private RelativeLayout sysMsgEntryLayout;
    private TextView sysMsgTitleView;		//系统消息标题
    TextView sysMsgCountView;				//系统消息个数
    private TextView emptyView;				//消息为空显示
    LoadMoreListView messageListView;		//普通消息列表

    private MessageAdapter messageAdapter;		//普通消息adapter

    List<Message> messageList = new ArrayList<Message>();
    
    /**
     * Next page to request, starting at 0. Page 0 replaces the list, and each successful page sets
     * this to its number plus one.
     */
    int pageIndex = 0;
    private int totalPages = 0;		//普通消息总页数

    /**
     * Filled by onCursor. totalPages decides whether more pages can be loaded.
     */
    long lastSyncId;

	private BroadcastReceiver unreadCountReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		KvEventTracker.getInstance().trackPageShow("消息页");
        PingReporter.getInstance().reportPageShow("消息页");
        uiHandler = new MyMessageHandler(this);
        initViews();
        loadData();
        initListeners();
        registerUnreadReceiver();
	}

	private void registerUnreadReceiver() {
		// Unregistered in onDestroy.
		unreadCountReceiver = new MyMessageReceiver(this);
		registerReceiver(unreadCountReceiver, new IntentFilter("action_receive_unread_sys_msg_count"));
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_view);
		sysMsgEntryLayout = (RelativeLayout) findViewById(R.id.sys_msg_entry_layout);
		sysMsgCountView = (TextView) findViewById(R.id.sys_msg_count);
		sysMsgTitleView = (TextView) findViewById(R.id.sys_msg_first_title);
		messageListView = (LoadMoreListView) findViewById(R.id.normal_msg_list);
        messageListView.setListViewPosListener(this);
		emptyView = (TextView) findViewById(R.id.msg_empty);
        backToTopView = (ImageView) findViewById(R.id.iv_back_to_top);
        backToTopView.setOnClickListener(this);
	}

	private void loadData() {
		// Cache queries run on this separate thread, and results reach the views only as uiHandler
		// messages. Codes: 0 system unread count, 1 newest system title, 5 personal unread count,
		// 6 no system messages, 7 no personal messages.
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (uiHandler != null) {
					final List<Message> messages = MessageCache.getInstance().querySystemMessages(-1L);
					if (messages != null && messages.size() > 0) {
						//获取缓存系统消息的未读消息数量
						final int unreadCount = MessageCache.getInstance().getSystemUnreadCount();
						android.os.Message message = android.os.Message.obtain();
						message.what = 0;
						message.obj = unreadCount;
						uiHandler.sendMessage(message);
						
						message = android.os.Message.obtain();
						message.what = 1;
						message.obj = messages.get(0).getInfo();
						// An empty title is replaced with fixed text so the entry never shows
						// blank.
						if (TextUtils.isEmpty((String) message.obj)) {
							message.obj = "没有title啊没有title";
						}
						uiHandler.sendMessage(message);
					} else {
						uiHandler.sendEmptyMessage(6);
					}
					
					final List<Message> personalMessages = MessageCache.getInstance().queryPersonalMessages(-1L);
					if (personalMessages != null && personalMessages.size() > 0) {
						// Typed messages are marked read before the count is taken, so the
						// broadcast count excludes them.
						MessageCache.getInstance().markPersonalAsRead();
						final int unreadCount = MessageCache.getInstance().getUnreadCount();
						android.os.Message message = android.os.Message.obtain();
						message.what = 5;
						message.obj = unreadCount;
						uiHandler.sendMessage(message);
					} else {
						uiHandler.sendEmptyMessage(7);
					}
				}
			}
		};
		
		new Thread(runnable).start();
		
		// The listener is set before the load starts so that its callbacks reach this activity.
		MessageCache.getInstance().setListener(this);
		MessageCache.getInstance().startLoadPersonal(pageIndex, -1L);

		// Handler messages are queued and run on the main thread after onCreate returns, so the
		// adapter set up here exists before any result is applied.
		initListView();
	}

	@Override
	public void onCursor(int totalPages, long lastSyncId) {
		this.totalPages = totalPages;
        this.lastSyncId = lastSyncId;
	}

	@Override
	public void onSuccess(int pageIndex, List<Message> value) {
		final android.os.Message message = android.os.Message.obtain();
		// A null or empty page is sent as code 4, which keeps the list visible with no further
		// loading.
		if (value != null && value.size() > 0 && uiHandler != null) {
			message.arg1 = pageIndex;
			message.obj = value;
			message.what = 2;
		} else {
			message.what = 4;
		}
		uiHandler.sendMessage(message);
	}

	@Override
	public void onError(int code, ErrorMsg msg) {
		final android.os.Message message = android.os.Message.obtain();
		message.obj = msg.toString();
		message.what = 3;
		uiHandler.sendMessage(message);
	}

    private void initListeners() {
        sysMsgEntryLayout.setOnClickListener(this);
        titleView.setOnTitleClickListener(new MyMessageTitleListener(this));
    }

    public void onClick(View v) {
    	switch (v.getId()) {
        case R.id.iv_back_to_top:
            if (messageListView != null) {
                messageListView.scrollToTop();
            }
            break;
		case R.id.sys_msg_entry_layout:
			startActivity(new Intent(this, SysMessageActivity.class));
			KvEventTracker.getInstance().trackPageTrack("我的消息", "系统通知");
            UmengTracker.getInstance().trackPageTrack("我的消息", "系统通知");
            PingReporter.getInstance().reportPageTrack("我的消息", "系统通知");
			break;
		default:
			break;
		}
	}

    private void initListView() {
    	messageAdapter = new MessageAdapter(this, messageList);
    	messageListView.setAdapter(messageAdapter);

    	messageListView.setOnLoadMoreListener(new MyMessageLoadMoreListener(this));
        messageListView.setListViewPosListener(this);
        messageListView.setOnItemClickListener(new MyMessageItemClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd("消息页");
        UmengTracker.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("消息页");
        UmengTracker.getInstance().onResume(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unreadCountReceiver != null) {
			unregisterReceiver(unreadCountReceiver);
			// Cleared so the receiver is never unregistered twice.
			unreadCountReceiver = null;
		}
	}

    @Override
    public void onPositionChanged(int position) {
        if(backToTopView!=null){
            // Visibility is changed only when it differs from the current state.
            if (position == 0) {
                if(View.INVISIBLE != backToTopView.getVisibility()){
                    backToTopView.setVisibility(View.INVISIBLE);
                }
            }else if(backToTopView.getVisibility() != View.VISIBLE){
                backToTopView.setVisibility(View.VISIBLE);
            }
        }
    }

	/**
	 * Holds the activity weakly so queued messages do not keep it alive after it finishes.
	 */
	static class MyMessageHandler extends Handler {
		private final WeakReference<MyMessageActivity> activityRef;

		public MyMessageHandler(MyMessageActivity activity) {
			activityRef = new WeakReference<MyMessageActivity>(activity);
		}
		
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			MyMessageActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 0:
					final int unreadCount = (Integer) msg.obj;
					if (unreadCount > 0) {
						if (activity.sysMsgCountView != null) {
							activity.sysMsgCountView.setVisibility(View.VISIBLE);
							activity.sysMsgCountView.setText("" + msg.obj);
						}
					} else {
						if (activity.sysMsgCountView != null) {
							// INVISIBLE keeps the badge's space in the layout.
							activity.sysMsgCountView.setVisibility(View.INVISIBLE);
						}
					}
					break;
				case 1:
					if (activity.sysMsgEntryLayout != null) {
						activity.sysMsgEntryLayout.setVisibility(View.VISIBLE);
					}
					if (activity.sysMsgTitleView != null) {
						activity.sysMsgTitleView.setText("" + msg.obj);
					}
					if (activity.emptyView != null) {
						activity.emptyView.setVisibility(View.GONE);
					}
					// A header border is added each time code 1 arrives, and loadData sends it
					// once.
					View header = View.inflate(activity, R.layout.my_msg_header_border, null);
					activity.messageListView.addHeaderView(header);
					break;
				case 5:
					final Integer personalUnreadCount = (Integer) msg.obj;
					Intent countIntent = new Intent();
					countIntent.setAction("action_receive_unread_msg_count");
					countIntent.putExtra("intent_key_unread_msg_count", personalUnreadCount);
					activity.sendBroadcast(countIntent);
					break;
				case 2:
					// This uses pageIndex from before this page is counted. Nothing is changed for
					// the first page (pageIndex 0), and after that the old index is compared with
					// totalPages.
					if (activity.pageIndex != 0) {
						activity.messageListView.setCanloadMore(true, activity.pageIndex < activity.totalPages);
					}

					if (msg.arg1 == 0) {
						activity.messageList.clear();
					}
					activity.messageList.addAll((List<Message>)msg.obj);
					activity.pageIndex = msg.arg1 + 1;
					
					activity.messageAdapter.setItems(activity.messageList);
					activity.messageAdapter.notifyDataSetChanged();
					
					if (activity.emptyView != null) {
						activity.emptyView.setVisibility(View.GONE);
					}
					break;
				case 4:
					activity.messageListView.setVisibility(View.VISIBLE);
					activity.messageListView.setCanloadMore(true, false);
					break;
				case 3:
					if (activity.messageList == null || activity.messageList.size() <= 0) {
						
					} else {
						activity.messageListView.setVisibility(View.VISIBLE);
						activity.messageListView.setCanloadMore(false, activity.pageIndex < activity.totalPages);
						activity.messageAdapter.notifyDataSetChanged();
					}
					
					if (msg.obj != null) {
						
					}
					
					break;
				case 6:
					if (activity.sysMsgEntryLayout != null) {
						activity.sysMsgEntryLayout.setVisibility(View.GONE);
					}
					break;
				case 7:
					if (activity.messageListView != null) {
						activity.messageListView.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
