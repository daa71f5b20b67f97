/*
 * Shows the profile header of the user named by the AppConfig.homePageUserIdKey extra, followed by
 * a paged grid of that user's recommendations. onCreate binds the views, then queues two HTTP jobs
 * through HttpClientManager: one for the profile and one for page 1 of the recommendations.
 * RecommendHandler applies results by message code to the header, the grid, the empty view and the
 * refresh spinner. Pull-to-refresh resets page to 1 and load-more requests the current page. The
 * handler and the request methods share page, hasMore and recommendList.
 */
package com.evrovan.baby.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.AppConfig;
import com.evrovan.baby.R;
import com.evrovan.baby.adapter.mine.MyRecommendAdapter;
import com.evrovan.baby.db.gen.MyRecommendData;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.pojo.HomePageUserInfo;
import com.evrovan.baby.pojo.MyRecommend;
import com.evrovan.baby.pojo.UserState;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.view.EnhancedSwipeRefreshLayout;
import com.evrovan.baby.view.gridview.GridLoadMoreFooter;
import com.evrovan.baby.view.gridview.GridScrollCallback;
import com.evrovan.baby.view.gridview.GridScrollListener;
import com.evrovan.baby.view.gridview.GridViewWithHeaderAndFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, EnhancedSwipeRefreshLayout.CanChildScrollUpCallback, GridScrollCallback {

    protected Context context;
    RecommendHandler handler;
    private GridScrollListener loadMoreListener;

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it alive; each
     * message re-reads the reference and is dropped once the activity has been collected.
     */
    static class RecommendHandler extends Handler {
        private final WeakReference<HomePageActivity> activityRef;
        private HomePageActivity activity;

        public RecommendHandler(HomePageActivity activity) {
            activityRef = new WeakReference<HomePageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
            // Code 3 stops the spinner, shows the empty view only if nothing is listed yet, and
            // toasts a no-network notice.
            case 3:
                activity.refreshLayout.setRefreshing(false);
                if (activity.recommendList != null && activity.recommendList.size() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
                Toast.makeText(activity.context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
            // Code 2 carries a MyRecommend. A batch under 10 items disables load-more and 10 or
            // more enables it, so 7 items marks the last page. arg1 equal to 1 clears the list
            // before appending. page advances after each non-empty batch. A null or empty batch
            // changes only the count text.
            case 2:
                activity.refreshLayout.setRefreshing(false);
                MyRecommend myRecommend = (MyRecommend) msg.obj;
                if (myRecommend != null) {
                    if (activity.collectCountText != null)
                        activity.collectCountText.setText("(" + myRecommend.getNum() + ")");
                    activity.recommendData = myRecommend.getData();
                    if (activity.recommendData != null) {
                        if (activity.recommendData != null && activity.recommendData.size() > 0) {
                            if (activity.recommendData.size() < 10) {
                                activity.hasMore = false;
                            } else {
                                activity.hasMore = true;
                            }
                            if (activity.hasMore) {
                                if (activity.loadMoreListener != null) {
                                    activity.loadMoreListener.enableLoadMore();
                                }
                            } else {
                                if (activity.loadMoreListener != null) {
                                    activity.loadMoreListener.disableLoadMore();
                                }
                            }
                            if (msg.arg1 == 1) {
                                activity.recommendList.clear();
                            }
                            activity.recommendList.addAll(activity.recommendData);
                            if (activity.recommendList != null && activity.recommendList.size() > 0) {
                                activity.emptyView.setVisibility(View.GONE);
                            }
                            activity.page++;
                            activity.recommendAdapter.setItems(activity.recommendList);
                            activity.recommendAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // Code 4 always stops the spinner and disables load-more; on page 1 it also shows
            // "(0)" and the empty view.
            case 4:
                if (activity.collectCountText != null && activity.page == 1) {
                    activity.collectCountText.setText("(0)");
                }
                activity.refreshLayout.setRefreshing(false);
                if (activity.loadMoreListener != null) {
                    activity.loadMoreListener.disableLoadMore();
                }
                if (activity.page == 1) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
                break;
            // Code 0 fills the header. An avatar URI that fails to parse is logged. The
            // description is set only when baby_birthday, after trimming, has at least 10
            // characters, and its first ten characters are passed as the date to
            // LoginManager.getStatusText.
            case 0:
                HomePageUserInfo userInfo = (HomePageUserInfo) msg.obj;
                if (userInfo != null) {
                    try {
                        Uri uri = Uri.parse(userInfo.getUserpic());
                        activity.avatarView.setImageURI(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    UserState state = new UserState();
                    if (userInfo.getBaby_birthday().trim().length() >= 10) {
                        state.setBirthday(userInfo.getBaby_birthday().substring(0, 10));
                        state.setType(userInfo.getBaby_type() + "");
                        String description = LoginManager.getInstance().getStatusText(state);
                        activity.descriptionText.setText(description);
                    }
                    activity.usernameText.setText(userInfo.getUsername());
                }
                break;
            }
        }

    }

    private EnhancedSwipeRefreshLayout refreshLayout;

    private GridViewWithHeaderAndFooter gridView;

    private RelativeLayout emptyView;

    private MyRecommendAdapter recommendAdapter;

    /**
     * Shared with the adapter; the handler appends to it or clears it and hands it back through
     * setItems.
     */
    List<MyRecommendData> recommendList;

    /**
     * Holds only the latest batch from the server, not the accumulated list.
     */
    private List<MyRecommendData> recommendData = new ArrayList<MyRecommendData>();

    private String targetUserId;

    protected SimpleDraweeView avatarView;

    protected TextView usernameText;

    protected TextView descriptionText;

    private TextView collectCountText;

    /**
     * The next page to request, starting at 1; onRefresh resets it and the handler increments it
     * after each non-empty batch.
     */
    int page = 1;

    /**
     * Turns false once a batch of fewer than 10 items arrives.
     */
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        KvEventTracker.getInstance().trackPageShow("个人主页");
        PingReporter.getInstance().reportPageShow("个人主页");
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(AppConfig.homePageUserIdKey)) {
                targetUserId = intent.getStringExtra(AppConfig.homePageUserIdKey);
            }
        }
        initViews();
        handler = new RecommendHandler(this);
        loadUserInfo(targetUserId);

        loadRecommend(page);

    }

    private void initViews() {
        emptyView = (RelativeLayout) findViewById(R.id.rl_fragment3_collect_empty);
        // Hidden until a result message reports that nothing is listed.
        emptyView.setVisibility(View.GONE);
        refreshLayout = (EnhancedSwipeRefreshLayout) findViewById(R.id.esrl_fragment3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setCanChildScrollUpCallback(this);
        refreshLayout.setColorScheme(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_fragment_my_collect);

        View headerView = LayoutInflater.from(context).inflate(R.layout.view_header_home_page, null);

        avatarView = (SimpleDraweeView) headerView.findViewById(R.id.sdv_fragment3_avatar);

        // The editor and generated-info sections of the shared header layout are hidden on this
        // screen.
        headerView.findViewById(R.id.iv_fragment3_editor).setVisibility(View.GONE);
        headerView.findViewById(R.id.ll_user_generate_info).setVisibility(View.GONE);

        ImageView backView = (ImageView) headerView.findViewById(R.id.iv_fragment3_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        usernameText = (TextView) headerView.findViewById(R.id.tv_fragment3_username);
        descriptionText = (TextView) headerView.findViewById(R.id.tv_fragment3_description);
        TextView collectText = (TextView) headerView.findViewById(R.id.tv_fragment3_collect);
        collectText.setText("她的推荐");

        collectCountText = (TextView) headerView.findViewById(R.id.tv_fragment3_collect_count);

        GridLoadMoreFooter loadMoreFooter = new GridLoadMoreFooter(this);
        // The footer and header are added here, before initGrid sets the adapter.
        gridView.addFooterView(loadMoreFooter);
        gridView.addHeaderView(headerView);
        // Gets this activity as its GridScrollCallback, whose onLoadMore requests the next page.
        loadMoreListener = new GridScrollListener(loadMoreFooter, this);
        gridView.setOnScrollListener(loadMoreListener);
        initGrid();
    }

    private void initGrid() {
        // Keeps an existing list, so the adapter is built on the same list the handler fills.
        if (recommendList == null) {
            recommendList = new ArrayList<MyRecommendData>();
        }
        recommendAdapter = new MyRecommendAdapter(context, recommendList);
        gridView.setAdapter(recommendAdapter);
        gridView.setOnItemClickListener(new HomeRecommendItemListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();

        UmengTracker.getInstance().onPageEnd("个人主页");// 统计页面
        UmengTracker.getInstance().onPause(this); // 统计时长
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("个人主页");// 统计页面
        UmengTracker.getInstance().onResume(this); // 统计时长

    }

    @Override
    public void onRefresh() {
        // Goes back to the first page; whether old items are cleared depends on arg1 of the
        // resulting message.
        page = 1;
        loadRecommend(page);

    }

    @Override
    public boolean canScrollUp() {

        int top = (gridView == null || gridView.getChildCount() == 0) ? 0 : gridView.getChildAt(0).getTop();
        return gridView == null || gridView.getFirstVisiblePosition() != 0 || top < 0;

    }

    @Override
    public void onLoadMore() {
        loadRecommend(page);
    }

    private void loadRecommend(int page) {
        // targetUserId is null if the launching intent lacked the user-id extra.
        HttpJob job = new HttpJob(ApiRequestFactory.buildRecommendListByUserRequest(page, targetUserId),
                new HomeRecommendCallback(this));
        HttpClientManager.getInstance().addJob(job);
    }

    private void loadUserInfo(String userId) {
        HttpJob job = new HttpJob(ApiRequestFactory.buildUserShowRequest(userId), new HomeUserInfoCallback(this));
        HttpClientManager.getInstance().addJob(job);
    }

    @Override
    public void onClick(View v) {
        // Only the header's back arrow is handled; it closes the page.
        switch (v.getId()) {
        case R.id.iv_fragment3_back:
            finish();
            break;
        }
    }

}
