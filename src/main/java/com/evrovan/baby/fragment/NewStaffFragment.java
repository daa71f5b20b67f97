/*
 * Shows a two-column, paged feed of items and keeps it in step with actions taken elsewhere in the
 * app. ItemLoader fetches pages and reports back through the DataCache.DataCallback methods. Those
 * callbacks only post what-coded messages to StaffHandler, so every list, footer and error-view
 * change happens on the thread that created the fragment. Broadcasts for like, favorite, comment,
 * share and follow changes update the matching in-memory items, save them through the loader and
 * refresh the wrapper adapter. Login, logout and profile changes set needsReload, which onResume
 * turns into a reload of page 0.
 */
package com.evrovan.baby.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrovan.baby.AppConfig;
import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.adapter.main.RecommendAdapter;
import com.evrovan.baby.adapter.main.SpaceItemDecoration;
import com.evrovan.baby.db.DataCache;
import com.evrovan.baby.db.ItemLoader;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.CommonHelper;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.FavoriteUtils;
import com.evrovan.baby.util.FollowHelper;
import com.evrovan.baby.util.LikeUtils;
import com.evrovan.baby.view.EnhancedSwipeRefreshLayout;
import com.evrovan.baby.view.LoadMoreListView;
import com.evrovan.baby.view.recyclerview.EndlessRecyclerOnScrollListener;
import com.evrovan.baby.view.recyclerview.ExStaggeredGridLayoutManager;
import com.evrovan.baby.view.recyclerview.ExStaggeredSpanLookup;
import com.evrovan.baby.view.recyclerview.HeaderFooterAdapter;
import com.evrovan.baby.view.recyclerview.LoadingFooter;
import com.evrovan.baby.view.recyclerview.LoadingFooterHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewStaffFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        DataCache.DataCallback, EnhancedSwipeRefreshLayout.CanChildScrollUpCallback,
        LoadMoreListView.OnLoadMoreListener {

    /**
     * Message what codes for StaffHandler; onDestroy removes each one from the queue so no late
     * message touches a torn-down view.
     */
    private static final int STATE_SHOW_LOAD_MORE = 32;
    private static final int STATE_STOP_REFRESH = 8;
    private static final int STATE_REFRESH_FINISH = 4;
    static final int STATE_REFRESH_FINISH_WITH_NODATA = 16;
    private static final int STATE_REFRESH_FINISH_WITH_NEWDATA = 2;

    /**
     * Static, so it is shared by every instance of this fragment; onStateChanged overwrites it
     * with the loader's latest item count.
     */
    static int totalItemCount = 0;
    protected Context context;
    /**
     * The list handed to RecommendAdapter in initRecyclerView; broadcast handlers search and
     * mutate these same Item objects before saving them.
     */
    List<Item> items = new ArrayList<Item>();
    ItemLoader itemStore;
    RecyclerView recyclerView;
    /**
     * Read only by canScrollUp; together with the first child's top it decides whether a pull
     * starts a refresh.
     */
    int firstVisiblePosition;
    /**
     * Index of the next page to request; STATE_REFRESH_FINISH sets it to the loaded page plus one,
     * and onRefresh resets it to 0.
     */
    int page = 0;
    boolean needsReload = false;
    /**
     * Set by onTotalCount and compared with page to choose between the Normal footer and the
     * TheEnd footer.
     */
    private int maxPage = 0;
    private RecommendAdapter adapter = null;
    private StaffReceiver staffReceiver;
    private StaffHandler staffHandler;
    /**
     * Handoff from onSuccess to the STATE_REFRESH_FINISH case; the handler appends whatever this
     * holds when the message is processed.
     */
    private List<Item> pendingItems;
    private EnhancedSwipeRefreshLayout swipeRefresh;
    private Button reloadButton;
    private RelativeLayout errorView;
    int loadedItemCount = 0;
    protected RelativeLayout mainBox;
    protected ImageView backToTopView;//返回顶部按钮
    // compared with AppConfig.selectedTab to decide whether the no-network toast is shown
    private int fromType;
    private HeaderFooterAdapter wrapperAdapter = null;
    private EndlessRecyclerOnScrollListener scrollListener = new StaffScrollListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver holds only a weak reference, so a broadcast that arrives after the fragment
        // is gone is ignored rather than keeping it alive.
        staffReceiver = new StaffReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_finish_change_user_info");
        filter.addAction("action_favorite_or_delete_favorite");
        filter.addAction("action_like_or_unlike");
        filter.addAction("action_follow_or_unfollow");
        filter.addAction("action_comment_success");
        filter.addAction("action_share_result");
        filter.addAction("back_to_staff");
        filter.addAction("action_login");
        filter.addAction("action_logout");
        // Registered on the activity and unregistered in onDestroy, so it stays live while the
        // fragment is paused and can set needsReload in the background.
        getActivity().registerReceiver(staffReceiver, filter);
        // Created here, on the main thread, so its messages are handled on the UI thread whatever
        // thread the loader calls back on.
        staffHandler = new StaffHandler(this);
        itemStore = new ItemLoader(this);
        BabyApplication.getInstance().getNetStatusReceiver().setListener(new StaffNetStatusListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recommend, container, false);
        mainBox = (RelativeLayout) v.findViewById(R.id.main_box);
        backToTopView = (ImageView) v.findViewById(R.id.iv_back_to_top);
        backToTopView.setOnClickListener(this);

        errorView = (RelativeLayout) v.findViewById(R.id.error);
        reloadButton = (Button) v.findViewById(R.id.reload);
        reloadButton.setOnClickListener(this);
        this.errorView.setVisibility(View.GONE);

        swipeRefresh = (EnhancedSwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeRefresh.setColorScheme(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setCanChildScrollUpCallback(this);

        initRecyclerView(v);
        return v;
    }

    private void initRecyclerView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_fragment_recommend);

        SpaceItemDecoration dividerItemDecoration = new SpaceItemDecoration(CommonUtils.dpToPx(10), CommonUtils.dpToPx(10));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter is wrapped so LoadingFooterHelper can attach a footer below the items; the
        // span lookup gets the wrapper for the same reason.
        adapter = new RecommendAdapter(getActivity(), this, items);

        wrapperAdapter = new HeaderFooterAdapter(adapter);

        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.scrollToPosition(0);

        // Two spans; the span lookup is given the wrapper adapter and the span count so it can
        // size non-item rows separately from the grid cells.
        ExStaggeredGridLayoutManager staggeredGridLayoutManager = new ExStaggeredGridLayoutManager(2, 1);
        staggeredGridLayoutManager.setSpanSizeLookup(new ExStaggeredSpanLookup((HeaderFooterAdapter) recyclerView.getAdapter(), staggeredGridLayoutManager.getSpanCount()));
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // A null item animator turns off RecyclerView's change animations, so the frequent
        // notifyItemsChanged calls redraw without animation.
        recyclerView.setItemAnimator(null);

        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * When this page becomes visible, records it as the current fragment; the follow, like and
     * favorite handlers check that value before they show a result toast.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible) {
            AppConfigPreferences.setCurrentFragment("NewStaffFragment");

            KvEventTracker.getInstance().trackPageShow("最新");

            PingReporter.getInstance().reportPageShow("最新");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load happens here rather than in onCreate, so the views built in onCreateView
        // exist when the results arrive.
        loadPage(0);
    }

    /**
     * Pull-to-refresh: resets page so the result comes back with arg1 0, which clears the list
     * before the new items are added.
     */
    @Override
    public void onRefresh() {
        page = 0;
        if (itemStore != null) {
            itemStore.startLoad(page);
        }
    }

    /**
     * Tells the swipe layout whether the list can still move up; only when the list is at item 0
     * with its first child's top at or below the edge does a pull count as a refresh.
     */
    @Override
    public boolean canScrollUp() {
        int top = 0;
        if (recyclerView != null && recyclerView.getChildCount() != 0) {
            top = recyclerView.getChildAt(0).getTop();
        }
        // Example: firstVisiblePosition 0 but the first child's top is -12 px, so the list is
        // partly scrolled; this returns true and the gesture scrolls instead of refreshing.
        if (recyclerView == null || firstVisiblePosition != 0 || top < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tears down in dependency order: the loader is released first so it stops calling back, then
     * queued messages are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (itemStore != null) {
            itemStore.release();
            itemStore = null;
        }
        if (staffHandler != null) {
            staffHandler.removeMessages(STATE_REFRESH_FINISH_WITH_NEWDATA);
            staffHandler.removeMessages(STATE_REFRESH_FINISH);
            staffHandler.removeMessages(STATE_STOP_REFRESH);
            staffHandler.removeMessages(STATE_REFRESH_FINISH_WITH_NODATA);
            staffHandler.removeMessages(STATE_SHOW_LOAD_MORE);
            // With the handler nulled, sendMessage and postStateMessage become no-ops for any
            // callback that still arrives.
            staffHandler = null;
        }
        if (staffReceiver != null) {
            getActivity().unregisterReceiver(staffReceiver);
            staffReceiver = null;
        }
    }

    @Override
    public void onLoadMore() {//load more，add new result to bottom of list
        KvEventTracker.getInstance().trackLoadMore("最新");

        // Requests the page stored in the field, which the last successful load left at one past
        // the page it loaded.
        loadPage(page);
    }

    /**
     * Recreates the loader if onDestroy released it, so a broadcast-triggered reload never calls
     * startLoad on null.
     */
    private void loadPage(int page) {
        if (itemStore == null) {
            itemStore = new ItemLoader(this);
        }
        itemStore.startLoad(page);
    }

    @Override
    public void onTotalCount(int total) {
        this.maxPage = total;
    }

    /**
     * Called after a page is stored; it posts a message only for pages after the first.
     */
    @Override
    public void onSaved(int page) {
        if (page > 0) {
            Message message = Message.obtain();
            message.arg1 = page;
            message.what = STATE_REFRESH_FINISH_WITH_NEWDATA;
            sendMessage(message);
        }
    }

    /**
     * An empty or null page adds nothing and only refreshes the footer state through
     * STATE_SHOW_LOAD_MORE.
     */
    @Override
    public void onSuccess(int page1, List items) {
        pendingItems = items;
        if (pendingItems != null && pendingItems.size() > 0) {
            Message message = Message.obtain();
            message.arg1 = page1;
            message.what = STATE_REFRESH_FINISH;
            sendMessage(message);
        } else {
            postStateMessage(STATE_SHOW_LOAD_MORE);
        }
    }

    private void sendMessage(Message msg) {
        if (staffHandler != null) {
            staffHandler.sendMessage(msg);
        }
    }

    void postStateMessage(int state) {
        if (staffHandler != null) {
            staffHandler.sendEmptyMessage(state);
        }
    }

    /**
     * Error text goes in msg.obj; the STATE_STOP_REFRESH case decides between keeping the current
     * list and showing the error view.
     */
    @Override
    public void onError(int page1, ErrorMsg errorMsg) {
        Message message = Message.obtain();
        message.obj = errorMsg.toString();
        message.what = STATE_STOP_REFRESH;
        sendMessage(message);
    }

    @Override
    public void onStateChanged(int itemCount) {
        totalItemCount = itemCount;
    }

    /**
     * Runs for action_follow_or_unfollow broadcasts; FollowHelper returns the items whose follow
     * state changed, or null when nothing matched.
     */
    private void handleFollowResult(Intent data, List<Item> items) {
        if (items != null && items.size() > 0) {
            String followUserId = data.getStringExtra("follow_userid");
            if (!TextUtils.isEmpty(followUserId)) {
                // The result toast is shown only if this page is the one recorded as current, so
                // hidden tabs receiving the same broadcast stay silent.
                if ("NewStaffFragment".equals(AppConfigPreferences.getCurrentFragment()))
                    FollowHelper.dispatchFollowResult(data, context);
                List<Item> changedItems = FollowHelper.updateFollowState(items,
                        followUserId,
                        data.getStringExtra("action_follow_result"),
                        context);
                if (changedItems != null) {//change content and update db and UI
                    List staffs = new ArrayList();
                    for (Item item : changedItems) {
                        staffs.add(ItemLoader.toStaff(item));
                    }
                    // Changed items are converted back with ItemLoader.toStaff before saving, so a
                    // later reload from the store keeps the new state.
                    itemStore.saveItems(staffs);
                    if (wrapperAdapter != null) {
                        wrapperAdapter.notifyItemsChanged();
                    }
                }
            }
        }
    }

    /**
     * Inserts the item carried by the intent at the top of the list.
     *
     * @param data
     */
    private void handleAddItem(Intent data) {
        String itemJson = data.getStringExtra("add_item");
        if (!TextUtils.isEmpty(itemJson)) {
            Gson gson = new Gson();
            Item item = gson.fromJson(itemJson, Item.class);
            if (items != null) {
                // Inserted at index 0 in the in-memory list only; nothing is saved through
                // itemStore, so a reload replaces it with whatever the store returns.
                items.add(0, item);
                if (wrapperAdapter != null){
                    wrapperAdapter.notifyItemsChanged();
                }
            }
        }
    }

    /**
     * The receiver calls this only for shares whose data_source matches this fragment's hashCode,
     * so shares started on other pages don't change these counts.
     */
    private void handleShareResult(Intent data, List<Item> items) {
        if (items != null && items.size() > 0) {
            String shareKey = data.getStringExtra("share_key");
            if (!TextUtils.isEmpty(shareKey)) {
                // The loop has no break, so every item whose URL key matches is incremented and
                // saved on its own.
                for (Item item : items) {
                    String key = CommonHelper.extractKey(item.getUrl());
                    if (shareKey.equals(key)) {//找到share对应的item
                        // A null count stops the loop with a toast, so items after this one are
                        // left unchanged.
                        if (item.getShareCount() == null) {
                            Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The count is stored as a string; for example "7" is parsed,
                            // incremented and written back as "8".
                            item.setShareCount("" + (Integer.parseInt(item.getShareCount()) + 1));
                            List changed = new ArrayList();
                            changed.add(ItemLoader.toStaff(item));
                            itemStore.saveItems(changed);
                            if (wrapperAdapter != null) {
                                wrapperAdapter.notifyItemsChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the share to the server only when a connection exists; otherwise the local count has
     * still been raised by handleShareResult.
     */
    private void requestShare(String shareId) {
        if (!NetStatusReceiver.isConnected()) {
            Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            HttpJob job = new HttpJob(ApiRequestFactory.buildShareAddRequest(shareId),
                    new StaffApiCallback(this));
            HttpClientManager.getInstance().addJob(job);
        }
    }

    private void handleLikeResult(Intent data, List<Item> items) {
        if (items != null && items.size() > 0) {
            String likeKey = data.getStringExtra("like_key");
            String likeUserId = data.getStringExtra("like_authorid");
            if (!TextUtils.isEmpty(likeKey)) {
                // The toast needs like_from_js to be present and false and this page to be
                // current; an intent without that extra never shows a toast.
                if (data.hasExtra("like_from_js")
                        && !data.getBooleanExtra("like_from_js", false)
                        && "NewStaffFragment".equals(AppConfigPreferences.getCurrentFragment()))
                // 显示此操作的结果
                {
                    LikeUtils.showLikeResultToast(data, context);
                }
                List<Item> changedItems = LikeUtils.updateLocalItemLike(items,
                        likeKey, likeUserId,
                        data.getStringExtra("like_add"),
                        context);
                if (changedItems != null) {//change content , update UI and update db
                    List staffs = new ArrayList();
                    for (Item item : changedItems) {
                        staffs.add(ItemLoader.toStaff(item));
                    }
                    itemStore.saveItems(staffs);
                    if (wrapperAdapter != null) {
                        wrapperAdapter.notifyItemsChanged();
                    }
                }
            }
        }
    }

    /**
     * Same matching as handleShareResult, keyed on comment_key; each matching item's comment count
     * goes up by one and is saved.
     */
    private void handleCommentResult(Intent data, List<Item> items) {
        if (items != null && items.size() > 0) {
            String commentKey = data.getStringExtra("comment_key");
            if (!TextUtils.isEmpty(commentKey)) {
                for (Item item : items) {
                    String key = CommonHelper.extractKey(item.getUrl());
                    if (commentKey.equals(key)) {//找到comment对应的item
                        if (item.getCommentCount() == null) {
                            Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            item.setCommentCount("" + (Integer.parseInt(item.getCommentCount()) + 1));
                            List changed = new ArrayList();
                            changed.add(ItemLoader.toStaff(item));
                            itemStore.saveItems(changed);
                            if (wrapperAdapter != null) {
                                wrapperAdapter.notifyItemsChanged();
                            }
                        }

                    }
                }
            }
        }
    }

    private void handleFavoriteResult(Intent data, List<Item> items) {
        if (items != null && items.size() > 0) {
            String favoriteKey = data.getStringExtra("favorite_key");
            String favoriteUserId = data.getStringExtra("favorite_authorid");
            // Like handleLikeResult: the toast shows only when favorite_from_js is present and
            // false and this page is current, but the state is always updated.
            if (!TextUtils.isEmpty(favoriteKey)) {
                // 显示此操作的结果
                if (data.hasExtra("favorite_from_js")
                        && !data.getBooleanExtra("favorite_from_js", false)
                        && "NewStaffFragment".equals(AppConfigPreferences.getCurrentFragment())) {
                    FavoriteUtils.showResultToast(data, context);
                }
                List<Item> changedItems = FavoriteUtils.updateCollectState(items,
                        favoriteKey, favoriteUserId,
                        data.getStringExtra("favorite_add"),
                        context);
                if (changedItems != null) {//change content and update UI and db
                    List staffs = new ArrayList();
                    for (Item item : changedItems) {
                        staffs.add(ItemLoader.toStaff(item));
                    }
                    itemStore.saveItems(staffs);
                    if (wrapperAdapter != null) {
                        wrapperAdapter.notifyItemsChanged();
                    }
                }
            }
        }
    }

    /**
     * A flag set by the receiver while the page was in the background is consumed here; it is
     * cleared even when no reload was needed, so one event triggers at most one reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            if (itemStore == null) {
                itemStore = new ItemLoader(this);
            }
            itemStore.startLoad(0);
        }
        needsReload = false;
        UmengTracker.getInstance().onPageStart("最新");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd("最新");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_back_to_top:
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                break;
            case R.id.reload:
                // Reload on the error view refreshes only when connected; otherwise it shows the
                // no-network toast and keeps the error view.
                if (!NetStatusReceiver.isConnected()) {
                    Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    onRefresh();
                }
                break;
        }
    }

    //用滑动的方式更改回顶按钮显示与否
    public void updateBackToTopVisibility(int mscrollOffset) {
        // Offset 0 hides the button and any other offset shows it; visibility is checked first so
        // repeated scroll events don't set the same value again.
        if (backToTopView != null) {
            if (mscrollOffset == 0) {
                if (View.INVISIBLE != backToTopView.getVisibility()) {
                    backToTopView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (backToTopView.getVisibility() != View.VISIBLE) {
                    backToTopView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Sends each broadcast to one handler; the branch order matters, because an intent with a
     * comment_key extra, whatever its action, never reaches the like, share or follow branches.
     */
    private static class StaffReceiver extends BroadcastReceiver {
        private WeakReference<NewStaffFragment> fragmentRef = null;

        StaffReceiver(NewStaffFragment fragment) {
            this.fragmentRef = new WeakReference<NewStaffFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            NewStaffFragment fragment = fragmentRef.get();
            if (intent != null && fragment != null) {
                if (intent
                        .getAction()
                        .equals("action_favorite_or_delete_favorite")) {//change favorite
                    fragment.handleFavoriteResult(intent, fragment.items);
                } else if (intent.hasExtra("comment_key")) {
                    fragment.handleCommentResult(intent, fragment.items);
                } else if (intent.hasExtra("like_pid")) {//change like
                    // Like changes are recognised by the like_pid extra, not by the action string.
                    fragment.handleLikeResult(intent, fragment.items);
                } else if (intent.hasExtra("share_key")
                        && !TextUtils.isEmpty(intent.getStringExtra("share_key"))
                        && intent.hasExtra("data_source")
                        && intent.getIntExtra("data_source", 0) == fragment.hashCode()) {//share click
                    // Raises the local count first, then reports the share only if a share_pid
                    // came with the intent.
                    fragment.handleShareResult(intent, fragment.items);
                    if (intent.hasExtra("share_pid") && !TextUtils.isEmpty(intent.getStringExtra("share_pid"))) {
                        fragment.requestShare(intent.getStringExtra("share_pid"));
                    }
                } else if (intent.getAction().equals(
                        "action_follow_or_unfollow")) {//关注
                    fragment.handleFollowResult(intent, fragment.items);
                } else if ("back_to_staff".equals(intent.getAction())) {
                    // back_to_staff either inserts the item it carries or, without one, reloads
                    // from page 0.
                    if (intent.hasExtra("add_item")) {
                        fragment.handleAddItem(intent);
                    } else {
                        fragment.page = 0;
                        fragment.loadPage(fragment.page);
                    }

                } else if (intent.getAction().startsWith("action_log") || intent.getAction().equals("action_finish_change_user_info")) {
                    // login, logout or a profile change: the rows' own flags change, so reload on resume
                    fragment.needsReload = true;
                }
            }
        }
    }

    /**
     * Holds the fragment weakly and returns early once it has been collected; each case works only
     * on views that onCreateView created.
     */
    private static class StaffHandler extends Handler {
        private NewStaffFragment fragment;
        private WeakReference<NewStaffFragment> fragmentRef;

        public StaffHandler(NewStaffFragment f) {
            this.fragmentRef = new WeakReference<NewStaffFragment>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fragment = fragmentRef.get();
            if (fragment != null) {
                if (msg != null) {
                    switch (msg.what) {
                        case STATE_REFRESH_FINISH://收到数据
                        {
                            if (fragment.swipeRefresh != null && fragment.swipeRefresh.isRefreshing()) {
                                fragment.swipeRefresh.setRefreshing(false);
                            }
                            if (fragment.recyclerView != null) {
                                // Footer choice: with maxPage 5 and page 2 the footer stays Normal
                                // so more can load; once page reaches 5 it shows TheEnd.
                                if (fragment.page < fragment.maxPage){
                                    LoadingFooterHelper.setFooterState(fragment.getActivity(),fragment.recyclerView,10, LoadingFooter.State.Normal,null);
                                } else {
                                    LoadingFooterHelper.setFooterState(fragment.getActivity(),fragment.recyclerView,10, LoadingFooter.State.TheEnd,null);
                                }
                            }
                            // Page 0 means a fresh load, so old items are dropped and the list
                            // returns to the top before the new page is appended.
                            if (msg.arg1 == 0) {
                                fragment.items.clear();
                                fragment.recyclerView.scrollToPosition(0);
                            }

                            // Example: loading page 0 sets page to 1, so the next onLoadMore
                            // requests page 1.
                            fragment.page = msg.arg1 + 1;
                            fragment.adapter.addItems(fragment.pendingItems);
                            if (fragment.errorView != null
                                    && fragment.items != null && fragment.items.size() > 0) {
                                fragment.errorView.setVisibility(View.GONE);
                            }
                            break;
                        }
                        case STATE_SHOW_LOAD_MORE: {
                            if (fragment.page < fragment.maxPage) {
                                LoadingFooterHelper.setFooterState(fragment.getActivity(), fragment.recyclerView, 10, LoadingFooter.State.Normal, null);
                            }else {
                                LoadingFooterHelper.setFooterState(fragment.getActivity(), fragment.recyclerView, 10, LoadingFooter.State.TheEnd, null);
                            }
                            break;
                        }
                        // The list is kept on error when it already has items; only an empty list
                        // is replaced by the error view with its reload button.
                        case STATE_STOP_REFRESH: {
                            if (fragment.swipeRefresh != null && fragment.swipeRefresh.isRefreshing()) {
                                fragment.swipeRefresh.setRefreshing(false);
                            }
                            if (fragment.items != null && fragment.items.size() > 0) {
                                fragment.errorView.setVisibility(View.GONE);
                                if (fragment.page < fragment.maxPage) {
                                    LoadingFooterHelper.setFooterState(fragment
                                                    .getActivity(), fragment.recyclerView,
                                            10,
                                            LoadingFooter.State.Normal, null);
                                } else {
                                    LoadingFooterHelper.setFooterState(fragment
                                                    .getActivity(), fragment.recyclerView,
                                            10,
                                            LoadingFooter.State.TheEnd, null);
                                }
                                fragment.wrapperAdapter.notifyItemsChanged();
                            } else {
                                fragment.errorView.setVisibility(View.VISIBLE);
                            }

                            if (!NetStatusReceiver.isConnected())// 现在已经没有网络了
                            {
                                // The no-network toast is shown only when this fragment's fromType
                                // equals the selected tab, but the footer switches to NetWorkError
                                // in every case.
                                if (fragment.fromType == AppConfig.selectedTab){
                                    Toast.makeText(fragment.getActivity(), "当前无网络，请稍后重试",
                                            Toast.LENGTH_SHORT).show();
                                }

                                LoadingFooterHelper.setFooterState(fragment.getActivity(),fragment.recyclerView,10, LoadingFooter.State.NetWorkError,null);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
