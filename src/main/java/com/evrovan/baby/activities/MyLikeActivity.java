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
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.baby.R;
import com.evrovan.baby.adapter.mine.MyLikeAdapter;
import com.evrovan.baby.db.MyLikeCache;
import com.evrovan.baby.db.gen.MyLikeData;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.pojo.ErrorMsg;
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

/**
 * 我赞过的
 */
public class MyLikeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		android.view.View.OnClickListener, EnhancedSwipeRefreshLayout.CanChildScrollUpCallback,
		GridScrollListener.GridLoadMoreListener, GridScrollCallback {
	/**
	 * Grid of liked items; a 1dp header and a load-more footer are attached in initViews before
	 * the adapter is set.
	 */
	private GridViewWithHeaderAndFooter likeGridView;

	private EnhancedSwipeRefreshLayout refreshLayout;
	private RelativeLayout errorPageLayout;
	private GridLoadMoreFooter loadMoreFooter;
	private GridScrollListener scrollListener;

	Context context;

	private MyLikeAdapter likeAdapter;
	private MyLikeCache likeDataLoader;

	private MyLikeHandler uiHandler;
	private TitleView titleView;

	/**
	 * Next page to request, starting at 1. Page 1 means a fresh list: onRefresh resets to it and
	 * the SUCCESS branch clears the list for it.
	 */
	private int pageIndex = 1;
	int totalCount = 0;
    boolean canLoadMore = true;

	List<MyLikeData> pendingList = new ArrayList<MyLikeData>();
	List<MyLikeData> likeList;

    protected ImageView backToTopView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_like);
        KvEventTracker.getInstance().trackPageShow("我赞过的");
        PingReporter.getInstance().reportPageShow("我赞过的");
		context = this;
		// Created before loadData, because every load result reaches the views through this
		// handler.
		uiHandler = new MyLikeHandler(this);
		initViews();
		initTitleListener();
		// Runs after initViews and initAdapter, because the handler touches the refresh layout,
		// list and adapter.
		loadData(pageIndex);
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.main_title_view);

		errorPageLayout = (RelativeLayout) findViewById(R.id.rl_activity_my_like_error_page);
		errorPageLayout.setVisibility(View.GONE);

		refreshLayout = (EnhancedSwipeRefreshLayout) findViewById(R.id.esrl_activity_my_like);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setCanChildScrollUpCallback(this);
		refreshLayout.setColorScheme(R.color.bar_blue, R.color.bar_orange,
				R.color.bar_red, R.color.bar_green);

		likeGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_activity_my_like_content);
		loadMoreFooter = new GridLoadMoreFooter(this);
		likeGridView.addFooterView(loadMoreFooter);

		TextView spaceView = new TextView(context);
		android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// The sizes given to the constructor are replaced here: full width and 1dp tall.
		layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = CommonUtils.dpToPx(1);
		spaceView.setLayoutParams(layoutParams);
		likeGridView.addHeaderView(spaceView);

		scrollListener = new GridScrollListener(loadMoreFooter, this);
		scrollListener.setLoadMoreListener(this);
		likeGridView.setOnScrollListener(scrollListener);
        backToTopView = (ImageView) findViewById(R.id.iv_back_to_top);
        backToTopView.setOnClickListener(this);
		initAdapter();

	}

	private void initTitleListener() {
		titleView.setOnTitleClickListener(new MyLikeTitleListener(this));
	}

	private void initAdapter() {
		if (likeList == null) {
			likeList = new ArrayList<MyLikeData>();
		}
		likeAdapter = new MyLikeAdapter(context, likeList);
		likeGridView.setAdapter(likeAdapter);
		likeGridView.setOnItemClickListener(new MyLikeItemClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
        UmengTracker.getInstance().onPageEnd("我赞过的");
        UmengTracker.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        UmengTracker.getInstance().onPageStart("我赞过的");
        UmengTracker.getInstance().onResume(this);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadData(pageIndex);
	}

	@Override
	public boolean canScrollUp() {
		int top = 0;
		if (likeGridView != null && likeGridView.getChildCount() != 0) {
			View firstChild = likeGridView.getChildAt(0);
			top = firstChild.getTop();
		}

		return !(likeGridView != null && likeGridView.getFirstVisiblePosition() == 0 && top >= 0);
	}

	@Override
	public void onLoadMore() {
		loadData(pageIndex);
	}

	private void loadData(int pageIndex) {
        // Loading stops with a toast only when offline and a token is present. With an empty token
        // the load still proceeds while offline.
        if(!NetStatusReceiver.isConnected() && !TextUtils.isEmpty(LoginManager.getInstance().getSogouToken())){
            Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // One loader is created on first use and reused for refresh and load-more.
        if(likeDataLoader==null){
            likeDataLoader = new MyLikeCache(new MyLikeLoadListener(this), "1");
        }
        likeDataLoader.startLoad(pageIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.iv_back_to_top:
            if (likeGridView != null) {
                likeGridView.scrollToTop();
            }
            break;
		}
	}

	void sendMessage(Message message) {
		if (uiHandler != null) {
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * Applies load results to the views. SUCCESS, ERROR and FAILURE are the message codes used by
	 * MyLikeLoadListener.
	 */
	private static class MyLikeHandler extends Handler {
		private final WeakReference<MyLikeActivity> activityRef;

		private static final int SUCCESS = 0;
		private static final int ERROR = 1;
		private static final int FAILURE = 2;

		public MyLikeHandler(MyLikeActivity activity) {
			activityRef = new WeakReference<MyLikeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyLikeActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case SUCCESS:
					activity.refreshLayout.setRefreshing(false);
                    if (activity.canLoadMore) {
                        if(activity.scrollListener!=null) {
                            activity.scrollListener.enableLoadMore();
                        }
                    } else {
                        if(activity.scrollListener!=null) {
                            activity.scrollListener.disableLoadMore();
                        }
                    }

					// Page 1 replaces the current items, and any later page appends to them.
					if (msg.arg1 == 1) {
						activity.likeList.clear();
					}
					activity.likeList.addAll(activity.pendingList);

					if (activity.likeList != null
							&& activity.likeList.size() > 0) {
						activity.errorPageLayout.setVisibility(View.GONE);
					}

					// Advanced only on success, so a failed page is requested again on the next
					// load-more.
					activity.pageIndex++;
					activity.likeAdapter.setItems(activity.likeList);
					activity.likeAdapter.notifyDataSetChanged();
					break;

				case FAILURE:
					// pageIndex is still 1 only when no page has loaded yet, so the error page
					// never covers items already shown.
					if (activity.pageIndex == 1) {
						activity.errorPageLayout.setVisibility(View.VISIBLE);
					}
					activity.refreshLayout.setRefreshing(false);
                    if(activity.scrollListener!=null) {
                        activity.scrollListener.disableLoadMore();
                    }
					break;
				case ERROR:
					activity.refreshLayout.setRefreshing(false);
					// Shows the error page only when nothing is listed, but the toast appears in
					// every case.
					if (activity.likeList != null
							&& activity.likeList.size() == 0) {
						activity.errorPageLayout.setVisibility(View.VISIBLE);
					}
					String error = (String) msg.obj;
					Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

    @Override
    public void updateBackToTopVisibility(int position) {
        if(backToTopView!=null){
            // Visibility is changed only when it differs, so scrolling does not reset it on every
            // position update.
            if (position == 0) {
                if(View.INVISIBLE != backToTopView.getVisibility()){
                    backToTopView.setVisibility(View.INVISIBLE);
                }
            }else if(backToTopView.getVisibility() != View.VISIBLE){
                backToTopView.setVisibility(View.VISIBLE);
            }
        }
    }
}
