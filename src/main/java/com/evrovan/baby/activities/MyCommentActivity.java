/*
 * Loads the user's comments page by page into a list under a pull-to-refresh layout.
 * Pull-to-refresh restarts at page 1 and reaching the list's end asks for pageIndex; both go
 * through loadData into one lazily created MyCommentCache. Results come back as messages on
 * MyCommentHandler. It merges pendingComments into comments, advances pageIndex, and switches the
 * error page, the refresh spinner and the load-more state. The handler is created in onCreate, so
 * the list and adapter are only changed on the main thread.
 */
package com.evrovan.baby.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrovan.baby.R;
import com.evrovan.baby.adapter.mine.MyCommentAdapter;
import com.evrovan.baby.db.MyCommentCache;
import com.evrovan.baby.db.gen.MyCommentData;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.view.EnhancedSwipeRefreshLayout;
import com.evrovan.baby.view.LoadMoreListView;
import com.evrovan.baby.view.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我评论的: the user's comments in pages from MyCommentCache, with pull-to-refresh and load-more.
 * MyCommentLoadListener posts codes 0 (page in pendingComments, page number in arg1), 1 (error
 * text), 2 (empty page) and 3 (total count) through sendMessage.
 */
public class MyCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, EnhancedSwipeRefreshLayout.CanChildScrollUpCallback,
        LoadMoreListView.OnLoadMoreListener, LoadMoreListView.OnPositionChangedListener {

    private EnhancedSwipeRefreshLayout refreshLayout;
    private RelativeLayout errorPageLayout;
    private LoadMoreListView listView;
    protected ImageView backToTopView;

    /**
     * Set to the activity itself in onCreate and used as the context for toasts and the adapter.
     */
    Context context;

    private MyCommentAdapter adapter;
    private MyCommentCache commentLoader;
    private MyCommentHandler uiHandler;

    /**
     * Next page to request, starting at 1. Page 1 replaces the list.
     */
    private int pageIndex = 1;
    int totalCount = 0;
    /**
     * Passed to setCanloadMore by codes 0 and 1; code 2 passes false directly instead.
     */
    boolean hasMore = true;

    /**
     * Staging list for the page just loaded. Code 0 appends all of it to comments, so it must hold
     * only that page when the message arrives, or rows are duplicated.
     */
    List pendingComments = new ArrayList<MyCommentData>();
    /**
     * The list the adapter shows. initViews creates it before the adapter, and page 1 clears and
     * refills it rather than replacing it, so the adapter keeps the same object.
     */
    List<MyCommentData> comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        KvEventTracker.getInstance().trackPageShow("我评论的");
        PingReporter.getInstance().reportPageShow("我评论的");
        context = this;
        uiHandler = new MyCommentHandler(this);
        initViews();
        // initViews must run first, because the offline path of loadData touches refreshLayout and
        // listView.
        loadData(pageIndex);
    }

    private void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.main_title_view);
        titleView.setOnTitleClickListener(new TitleClickListener(this));

        errorPageLayout = (RelativeLayout) findViewById(R.id.rl_activity_my_comment_error_page);
        errorPageLayout.setVisibility(View.GONE);

        refreshLayout = (EnhancedSwipeRefreshLayout) findViewById(R.id.esrl_activity_my_comment);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setCanChildScrollUpCallback(this);
        refreshLayout.setColorSchemeResources(R.color.bar_blue, R.color.bar_orange,
                R.color.bar_red, R.color.bar_green);

        listView = (LoadMoreListView) findViewById(R.id.lv_activity_my_comment_content);
        backToTopView = (ImageView) findViewById(R.id.iv_back_to_top);
        backToTopView.setOnClickListener(this);

        if (comments == null) {
            comments = new ArrayList<MyCommentData>();
        }
        adapter = new MyCommentAdapter(context, comments);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setListViewPosListener(this);
        listView.setOnItemClickListener(new MyCommentItemListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd("我评论的");
        UmengTracker.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("我评论的");
        UmengTracker.getInstance().onResume(this);
    }

    @Override
    public void onRefresh() {
        // Reset to 1 so that the handler clears the list when the answer arrives.
        pageIndex = 1;
        loadData(pageIndex);
    }

    @Override
    public boolean canScrollUp() {
        int top = 0;
        if (listView != null && listView.getChildCount() != 0) {
            top = listView.getChildAt(0).getTop();
        }
        // Returns false only when the first row sits at the top, which lets the swipe layout start
        // a refresh. An empty list has top 0 and counts as at the top.
        return !(listView != null && listView.getFirstVisiblePosition() == 0 && top >= 0);
    }

    @Override
    public void onLoadMore() {
        // pageIndex already names the next page, since code 0 set it to the loaded page plus one.
        loadData(pageIndex);
    }

    private void loadData(int pageIndex) {
        // Same rule as the sibling lists: offline with a token only toasts.
        if (!NetStatusReceiver.isConnected() && !TextUtils.isEmpty(LoginManager.getInstance().getSogouToken())) {
            Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
            refreshLayout.setRefreshing(false);
            listView.setCanloadMore(false, hasMore);
            return;
        }
        if (commentLoader == null) {
            // Created once and reused for every page; its listener reports back through
            // sendMessage.
            commentLoader = new MyCommentCache(new MyCommentLoadListener(this), "1");
        }
        // The parameter shadows the field, so this requests the page passed in.
        commentLoader.startLoad(pageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_to_top:
                if (listView != null) {
                    listView.scrollToTop();
                }
                break;
        }
    }

    @Override
    public void onPositionChanged(int position) {
        if (backToTopView != null) {
            if (position == 0) {
                if (View.INVISIBLE != backToTopView.getVisibility()) {
                    backToTopView.setVisibility(View.INVISIBLE);
                }
            } else if (backToTopView.getVisibility() != View.VISIBLE) {
                backToTopView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posting through uiHandler makes handleMessage run on the thread that created it, the main
     * thread, whatever thread the loader calls from.
     */
    void sendMessage(Message message) {
        if (uiHandler != null) {
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Holds the activity weakly; results for a finished activity are dropped.
     */
    private static class MyCommentHandler extends Handler {
        private final WeakReference<MyCommentActivity> activityRef;

        MyCommentHandler(MyCommentActivity activity) {
            activityRef = new WeakReference<MyCommentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyCommentActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.refreshLayout.setRefreshing(false);
                    activity.listView.setCanloadMore(true, activity.hasMore);
                    // arg1 is the page that was loaded: page 1 replaces the rows and later pages
                    // append. Example: arg1 of 2 appends and sets pageIndex to 3.
                    if (msg.arg1 == 1) {
                        activity.comments.clear();
                    }
                    activity.comments.addAll(activity.pendingComments);
                    if (activity.comments.size() > 0) {
                        // The error page is only hidden here, never shown, so an empty first page
                        // arriving as code 0 leaves it as it was.
                        activity.errorPageLayout.setVisibility(View.GONE);
                    }
                    activity.pageIndex = msg.arg1 + 1;
                    // setItems receives the same list the adapter was built with, and
                    // notifyDataSetChanged redraws the rows.
                    activity.adapter.setItems(activity.comments);
                    activity.adapter.notifyDataSetChanged();
                    break;
                case 1:
                    activity.refreshLayout.setRefreshing(false);
                    // Code 1 turns load-more off. The error page appears only when no rows are
                    // listed; otherwise the old rows stay and just the toast is shown.
                    activity.listView.setCanloadMore(false, activity.hasMore);
                    if (activity.comments.size() == 0) {
                        activity.errorPageLayout.setVisibility(View.VISIBLE);
                    }
                    // obj must be the error text as a String, or this cast fails.
                    Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    activity.refreshLayout.setRefreshing(false);
                    // The second argument is false here instead of hasMore.
                    activity.listView.setCanloadMore(true, false);
                    // An empty page does not advance pageIndex, so 1 means the first page came
                    // back empty and the error page is shown. An empty later page leaves the rows
                    // visible.
                    if (activity.pageIndex == 1) {
                        activity.errorPageLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // Code 3 and any unknown code land here and change nothing.
                default:
                    break;
            }
        }
    }
}
