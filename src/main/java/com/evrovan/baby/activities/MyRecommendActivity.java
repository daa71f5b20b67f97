/*
 * Shows the user's recommended items in a paged grid with pull-to-refresh, load-more on scroll and
 * a back-to-top button. onCreate builds the views and requests page 1. onLoadMore requests the
 * current page and onRefresh restarts at page 1, both through one lazily created RecommendLoader.
 * Results arrive as Messages to MyRecommendHandler, which runs on the main looper and updates the
 * shared list, page counter, error page and load-more state held in the activity's fields. Only a
 * success message advances page, so after a failure the next load asks for the same page again.
 */
package com.evrovan.baby.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.baby.R;
import com.evrovan.baby.adapter.mine.MyRecommendAdapter;
import com.evrovan.baby.db.RecommendLoader;
import com.evrovan.baby.db.gen.MyRecommendData;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.view.EnhancedSwipeRefreshLayout;
import com.evrovan.baby.view.TitleView;
import com.evrovan.baby.view.gridview.GridLoadMoreFooter;
import com.evrovan.baby.view.gridview.GridScrollCallback;
import com.evrovan.baby.view.gridview.GridScrollListener;
import com.evrovan.baby.view.gridview.GridViewWithHeaderAndFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyRecommendActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, EnhancedSwipeRefreshLayout.CanChildScrollUpCallback,
        GridScrollListener.GridLoadMoreListener, GridScrollCallback {
    private EnhancedSwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout errorPage;
    private GridViewWithHeaderAndFooter gridView;
    private TitleView titleView;
    protected ImageView backToTopButton;
    /**
     * Backing list handed to the adapter; the handler clears or appends to this same object and
     * then passes it to adapter.setItems.
     */
    List<MyRecommendData> recommendList;
    /**
     * Rows of the latest result; a success message appends all of them to recommendList, so they
     * must be in place before that message is handled.
     */
    List<MyRecommendData> loadedList = new ArrayList<>();
    private MyRecommendAdapter adapter;
    private RecommendLoader recommendDataLoader;
    private GridScrollListener gridScrollListener;
    private GridLoadMoreFooter loadMoreFooter;
    /**
     * Next page to request: starts at 1, is reset to 1 by onRefresh and is incremented after each
     * success message. For example, once page 1 loads it becomes 2, and the next onLoadMore asks
     * for page 2.
     */
    private int page = 1;
    int totalCount = 0;
    /**
     * Read by the handler on success to switch load-more on or off in the scroll listener.
     */
    boolean hasMoreData = true;
    Context context;
    /**
     * Created in onCreate on the main thread, so its messages are handled on the main looper;
     * postMessage drops messages while it is still null.
     */
    private MyRecommendHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommend);
        KvEventTracker.getInstance().trackPageShow("我推荐的");
        PingReporter.getInstance().reportPageShow("我推荐的");
        context = this;
        // Created before loadData runs, so a result delivered through postMessage always finds a
        // handler.
        handler = new MyRecommendHandler(this);
        initViews();
        initTitleBar();
        loadData(page);
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.main_title_view);
        errorPage = (RelativeLayout) findViewById(R.id.rl_activity_my_recommend_error_page);
        // Stays hidden until a failure case in the handler shows it.
        errorPage.setVisibility(View.GONE);
        swipeRefreshLayout = (EnhancedSwipeRefreshLayout) findViewById(R.id.esrl_activity_my_recommend);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The layout asks canScrollUp before starting a pull, so a refresh can only begin when the
        // grid is scrolled to its top.
        swipeRefreshLayout.setCanChildScrollUpCallback(this);
        swipeRefreshLayout.setColorScheme(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);

        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_activity_my_recommend_content);
        loadMoreFooter = new GridLoadMoreFooter(this);
        gridView.addFooterView(loadMoreFooter);
        // A full-width TextView 1dp high is added as the grid's header to act as a spacer; the
        // WRAP_CONTENT width passed to the constructor is overwritten with MATCH_PARENT.
        TextView spaceView = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = CommonUtils.dpToPx(1);
        spaceView.setLayoutParams(params);
        gridView.addHeaderView(spaceView);
        // The listener gets this activity both as its GridScrollCallback and as its load-more
        // listener.
        gridScrollListener = new GridScrollListener(loadMoreFooter, this);
        gridScrollListener.setLoadMoreListener(this);
        gridView.setOnScrollListener(gridScrollListener);
        backToTopButton = (ImageView) findViewById(R.id.iv_back_to_top);
        backToTopButton.setOnClickListener(this);
        initAdapter();
    }

    private void initTitleBar() {
        titleView.setOnTitleClickListener(new TitleClickListener(this));
    }

    private void initAdapter() {
        // An existing list is reused, so the adapter and the handler always work on the same list
        // object.
        if (recommendList == null) {
            recommendList = new ArrayList<MyRecommendData>();
        }
        adapter = new MyRecommendAdapter(context, recommendList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new MyRecommendItemClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd("我推荐的");
        UmengTracker.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("我推荐的");
        UmengTracker.getInstance().onResume(this);
    }

    @Override
    public void onRefresh() {
        // The rows already loaded stay on screen until a success message with arg1 of 1 clears
        // them.
        page = 1;
        loadData(page);
    }

    /**
     * Returns false only when adapter position 0 is visible and its view's top is at or below the
     * grid's top edge, which is when the swipe layout may start a refresh. For example, position 0
     * with a child top of -12 returns true, so the pull scrolls the grid instead. An empty grid
     * counts as top 0, and a null grid reports true.
     */
    @Override
    public boolean canScrollUp() {
        if (gridView != null) {
            int top;
            if (gridView.getChildCount() == 0) {
                top = 0;
            } else {
                top = gridView.getChildAt(0).getTop();
            }
            return !(gridView != null && gridView.getFirstVisiblePosition() == 0 && top >= 0);
        } else {
            return true;
        }
    }

    @Override
    public void onLoadMore() {
        loadData(page);
    }

    /**
     * Shows a no-network toast and skips the request only when the device is offline and
     * LoginManager holds a non-empty token; in every other case the loader starts on the given
     * page.
     */
    private void loadData(int page) {
        if (!NetStatusReceiver.isConnected() && !TextUtils.isEmpty(LoginManager.getInstance().getSogouToken())) {
            Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loader and its callback wrapper are built once and then reused for every page.
        if (recommendDataLoader == null) {
            recommendDataLoader = new RecommendLoader(new MyRecommendLoadCallback(this), "1");
        }
        recommendDataLoader.startLoad(page);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_to_top:
                if (gridView != null) {
                    gridView.scrollToTop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the button while the first visible item is 0 and shows it otherwise, changing
     * visibility only when it differs from the current state.
     */
    @Override
    public void updateBackToTopVisibility(int firstVisibleItem) {
        if (backToTopButton != null) {
            if (firstVisibleItem == 0) {
                if (View.INVISIBLE != backToTopButton.getVisibility())
                    backToTopButton.setVisibility(View.INVISIBLE);
            } else {
                if (backToTopButton.getVisibility() != View.VISIBLE)
                    backToTopButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Lets code outside the handler hand it results, so their cases run on the main looper.
     */
    void postMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Holds the activity weakly so pending messages do not keep a finished activity alive; any
     * message that arrives after it is collected is ignored.
     */
    private static class MyRecommendHandler extends Handler {
        private final WeakReference<MyRecommendActivity> activityRef;

        public MyRecommendHandler(MyRecommendActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            MyRecommendActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Success: stops the spinner, sets load-more from hasMoreData, merges
                    // loadedList into the rows, advances page and redraws the adapter.
                    case 0:
                        activity.swipeRefreshLayout.setRefreshing(false);
                        if (activity.hasMoreData) { // more pages may follow
                            if (activity.gridScrollListener != null) {
                                activity.gridScrollListener.enableLoadMore();
                            }
                        } else { // no more data, stop loading
                            if (activity.gridScrollListener != null)
                                activity.gridScrollListener.disableLoadMore();
                        }
                        // An arg1 of 1 drops the existing rows first, so the result replaces the
                        // grid; any other value appends to it.
                        if (msg.arg1 == 1) {
                            activity.recommendList.clear();
                        }
                        activity.recommendList.addAll(activity.loadedList);
                        if (activity.recommendList != null && activity.recommendList.size() > 0) {
                            activity.errorPage.setVisibility(View.GONE);
                        }
                        // Runs even when loadedList is empty, so the next request always moves on
                        // a page.
                        activity.page++;
                        activity.adapter.setItems(activity.recommendList);
                        activity.adapter.notifyDataSetChanged();
                        break;
                    // Failure with a message: the error page appears only if no rows are loaded,
                    // and msg.obj must be the String shown in the toast.
                    case 1:
                        activity.swipeRefreshLayout.setRefreshing(false);
                        if (activity.recommendList != null && activity.recommendList.size() == 0) {
                            activity.errorPage.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;

                    // The error page appears only while page is 1, which holds before any success
                    // and again after onRefresh; load-more is switched off in either case.
                    case 2:
                        if (activity.page == 1) {
                            activity.errorPage.setVisibility(View.VISIBLE);
                        }
                        activity.swipeRefreshLayout.setRefreshing(false);
                        if (activity.gridScrollListener != null) {
                            activity.gridScrollListener.disableLoadMore();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


}
