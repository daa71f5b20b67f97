/*
 * Shows the recommended feed as a two-column staggered grid under a cycling banner and a
 * horizontal tool strip, and keeps the rows in step with actions taken elsewhere in the app.
 * RecommendItemLoader fetches pages and reports back through the DataCache.DataCallback methods.
 * Those methods turn results into numbered messages, and UiHandler applies them to the views on
 * the looper of the thread that created it in onCreate. Banner sliders and tools are read from
 * cached JSON files and pushed through the same messages. ActionReceiver listens for like,
 * favorite, follow, comment, share and login broadcasts and patches the shared items list in
 * place, saving changed rows back through the loader, while page and totalPages carry the paging
 * state between loads.
 */
package com.evrovan.baby.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.evrovan.baby.AppConfig;
import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.activities.UserStateActivity;
import com.evrovan.baby.adapter.main.RecommendAdapter;
import com.evrovan.baby.adapter.main.SpacingItemDecoration;
import com.evrovan.baby.db.DataCache;
import com.evrovan.baby.db.RecommendItemLoader;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.pojo.Slider;
import com.evrovan.baby.pojo.Tool;
import com.evrovan.baby.pojo.UserState;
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
import com.evrovan.baby.util.StoragePaths;
import com.evrovan.baby.view.CycleViewPager;
import com.evrovan.baby.view.EnhancedSwipeRefreshLayout;
import com.evrovan.baby.view.LoadMoreListView;
import com.evrovan.baby.view.customGallery.CustomHorizontalScrollView;
import com.evrovan.baby.view.customGallery.RecommendToolAdapter;
import com.evrovan.baby.view.recyclerview.EndlessRecyclerOnScrollListener;
import com.evrovan.baby.view.recyclerview.ExStaggeredGridLayoutManager;
import com.evrovan.baby.view.recyclerview.ExStaggeredSpanLookup;
import com.evrovan.baby.view.recyclerview.HeaderFooterAdapter;
import com.evrovan.baby.view.recyclerview.LoadingFooter;
import com.evrovan.baby.view.recyclerview.LoadingFooterHelper;
import com.evrovan.baby.view.recyclerview.RecyclerBannerHelper;
import com.evrovan.baby.web.ActionData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the refresh, click, loader-data, scroll-up and load-more callbacks itself. Refresh,
 * click and scroll-up are wired to views in onCreateView, and the loader is given this fragment as
 * its callback.
 */
public class RecommendFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, DataCache.DataCallback, EnhancedSwipeRefreshLayout.CanChildScrollUpCallback,
        LoadMoreListView.OnLoadMoreListener {

    /**
     * Static, so the latest item count reported by any instance's loader is shared by every
     * instance.
     */
    static int totalItemCount = 0;

    /**
     * Set in onAttach and used to build the tool adapter, start activities and show toasts.
     */
    protected Context hostContext;
    RecyclerView recyclerView;
    protected ImageView backToTopView;

    private RelativeLayout errorView;

    //DataCache
    RecommendItemLoader itemStore;

    /**
     * Registered in onCreate and unregistered in onDestroy; nulling it there means the unregister
     * runs at most once.
     */
    ActionReceiver actionReceiver;

    //Message Handler
    private UiHandler uiHandler;

    /**
     * Rebuilt on every setupBanner call and handed to the banner pager together with the views.
     */
    private CycleViewPager.OnSliderClickListener bannerListener;
    CycleViewPager bannerPager;
    private EnhancedSwipeRefreshLayout refreshLayout;
    private CustomHorizontalScrollView toolGallery;
    RecommendToolAdapter toolGalleryAdapter;
    /**
     * Holds the last non-empty page from onSuccess until UiHandler appends it while handling
     * message 4.
     */
    private List<Item> pendingItems;
    private View rootView;
    /**
     * Zero when the grid shows its first adapter position; canScrollUp reads it to decide whether
     * a pull may start a refresh.
     */
    int firstVisiblePosition;
    /**
     * Compared with AppConfig.selectedTab so that the no-network toast appears only when this tab
     * is the selected one.
     */
    private int fromType;//当前activity所属的主tab

    //数据项
    List<Item> items = new ArrayList<>();
    /**
     * Next page to request. Refresh resets it to 0, and each successful load sets it to the loaded
     * page plus one, so loading page 0 leaves it at 1.
     */
    int page = 0;
    /**
     * Set from onTotalCount and compared with page to decide whether the footer offers more rows
     * or shows the end.
     */
    private int totalPages = 0;
    private List<SimpleDraweeView> bannerViews = new ArrayList<>();
    private List<Slider> sliders = new ArrayList<>();
    List<Tool> tools = new ArrayList<>();
    /**
     * Set by the receiver on login, logout or a profile change, and consumed in onResume, which
     * reloads from page 0 and clears it.
     */
    boolean needsReload = false;
    private RecommendAdapter recommendAdapter = null;
    /**
     * These four keys are used as the picture value of the four default tools built by
     * defaultTools.
     */
    private final String localPicKey1 = "local_pic1";
    private final String localPicKey2 = "local_pic2";
    private final String localPicKey3 = "local_pic3";
    private final String localPicKey4 = "local_pic4";

    int loadedItemCount = 0;
    private HeaderFooterAdapter headerAdapter = null;
    /**
     * Created at field initialisation with this fragment, so it already exists when
     * setupRecyclerView adds it to the grid.
     */
    private EndlessRecyclerOnScrollListener scrollListener = new RecommendScrollListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver holds the fragment weakly. Any action it handles must also be added to this
        // filter, or its broadcasts never reach onReceive.
        actionReceiver = new ActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_finish_change_user_info");
        filter.addAction("action_favorite_or_delete_favorite");
        filter.addAction("action_like_or_unlike");
        filter.addAction("action_follow_or_unfollow");
        filter.addAction("action_comment_success");
        filter.addAction("action_share_result");
        filter.addAction("action_login");
        filter.addAction("action_logout");
        getActivity().registerReceiver(actionReceiver, filter);
        // Created here on the main thread, so messages posted from any callback are handled on the
        // main looper.
        uiHandler = new UiHandler(this);

        itemStore = new RecommendItemLoader(this);
        // Hands the application-wide network receiver a listener bound to this fragment.
        BabyApplication.getInstance().getNetStatusReceiver().setListener(new RecommendNetStatusListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_recommend, container, false);

        //错误提示
        errorView = (RelativeLayout) rootView.findViewById(R.id.error);
        errorView.setVisibility(View.GONE);

        // "Back to top"
        backToTopView = (ImageView) rootView.findViewById(R.id.iv_back_to_top);
        backToTopView.setOnClickListener(this);

        refreshLayout = (EnhancedSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorScheme(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setCanChildScrollUpCallback(this);
        // The grid and banner pager are built before loadSliders and loadTools post their
        // messages, so the pager and tool gallery those messages update already exist.
        setupRecyclerView(rootView);
        loadSliders();
        loadTools();
        return rootView;
    }

    private void setupRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_fragment_recommend);
        recyclerView.addItemDecoration(new SpacingItemDecoration(CommonUtils.dpToPx(10), CommonUtils.dpToPx(10)));
        // Given the fragment's own items list. The receiver handlers edit that list in place and
        // then call notifyItemsChanged on the wrapper.
        recommendAdapter = new RecommendAdapter(getActivity(), this, items);
        // The grid displays this header/footer wrapper; LoadingFooterHelper drives its footer from
        // UiHandler.
        headerAdapter = new HeaderFooterAdapter(recommendAdapter);
        recyclerView.setAdapter(headerAdapter);
        recyclerView.scrollToPosition(0);
        bannerPager = new CycleViewPager(getActivity());
        // The tool strip is taken from the banner pager, so setupToolGallery has to run after the
        // pager is created.
        toolGallery = bannerPager.getScrollView(); //加载水平滚动tool
        setupToolGallery();
        RecyclerBannerHelper.attach(recyclerView, bannerPager);
        // Two columns, vertical. The span lookup is given the wrapping adapter and the column
        // count, 2.
        ExStaggeredGridLayoutManager layoutManager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new ExStaggeredSpanLookup((HeaderFooterAdapter) recyclerView.getAdapter(), layoutManager.getSpanCount()));
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyItemsChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Adds one extra view at each end for a cycling pager: sliders A, B, C give the views C, A, B,
     * C, A, which is five views for three slides. With no sliders, a single view with no image
     * keeps the pager from being empty.
     */
    private void setupBanner(List<Slider> sliders){
        initBannerListener();
        bannerViews.clear();
        if (sliders != null && sliders.size() > 0) {
            bannerViews.add(createBannerView(sliders.get(sliders.size() - 1).getPicUrl()));
            for (int i = 0; i < sliders.size(); i++) {
                bannerViews.add(createBannerView(sliders.get(i).getPicUrl()));
            }
            bannerViews.add(createBannerView(sliders.get(0).getPicUrl()));
        } else {
            bannerViews.add(createBannerView((String) null));
        }
        bannerPager.setCycle(true);
        bannerPager.setData(bannerViews, sliders, bannerListener);
        bannerPager.setWheel(true);
        bannerPager.setTime(2000);
    }

    /**
     * Inflates the banner layout without a parent and returns only its image view. An empty URL
     * leaves the image unset, and a URL that fails to parse is logged instead of thrown.
     */
    private SimpleDraweeView createBannerView(String url) {
        View sliderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_banner, null);
        SimpleDraweeView sliderImageView = (SimpleDraweeView) sliderView.findViewById(R.id.banner_image);
        if (!TextUtils.isEmpty(url)) {
            try {
                sliderImageView.setImageURI(Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sliderImageView;
    }

    private void initBannerListener() {
        bannerListener = new BannerClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean broughtToVisible) {
        super.setUserVisibleHint(broughtToVisible);
        if (broughtToVisible) {
            AppConfigPreferences.setCurrentFragment("RecommendFragment");
            KvEventTracker.getInstance().trackPageShow("\u7cbe\u54c1");
            PingReporter.getInstance().reportPageShow("\u7cbe\u54c1");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recreated if null, as in onLoadMore and onResume, before the first page, page 0, is
        // requested.
        if (itemStore == null) {
            itemStore = new RecommendItemLoader(this);
        }
        itemStore.startLoad(0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // After the loader is released and nulled, onLoadMore and onResume recreate it, and
        // onRefresh does nothing without it.
        if (itemStore != null) {
            itemStore.release();
            itemStore = null;
        }

        // Drops queued messages with these codes. Once uiHandler is null, sendMessage and
        // sendEmptyMessage ignore any new posts.
        if (uiHandler != null) {
            uiHandler.removeMessages(2);
            uiHandler.removeMessages(4);
            uiHandler.removeMessages(8);
            uiHandler.removeMessages(16);
            uiHandler.removeMessages(32);
            uiHandler.removeMessages(32);
            uiHandler = null;
        }
        if (actionReceiver != null) {
            getActivity().unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    @Override
    public void onLoadMore() {
        //Load more
        KvEventTracker.getInstance().trackLoadMore("\u7cbe\u54c1");
        if (itemStore == null) {
            itemStore = new RecommendItemLoader(this);
        }
        // Asks for the page after the last one loaded, because UiHandler sets page to the loaded
        // page plus one.
        itemStore.startLoad(page);
    }

    @Override
    public void onTotalCount(int totalCount) {
        // Treated as a page count: UiHandler compares page against it to pick the footer state.
        this.totalPages = totalCount;
    }

    @Override
    public void onSaved(int count) {
        // Only a positive save count is posted, and the count travels in arg1.
        if (count > 0) {
            //Save data to datacache succeeded.
            Message message = Message.obtain();
            message.arg1 = count;
            message.what = 2;
            sendMessage(message);
        }
    }

    @Override
    public void onSuccess(int from, List items) {
        // Each success also rereads the cached sliders and tools, which posts messages 32 and 64
        // ahead of message 4.
        loadSliders();
        loadTools();
        // Kept in a field because the message carries only the requested page in arg1; UiHandler
        // reads this list when it handles message 4.
        pendingItems = items;
        if (pendingItems != null && pendingItems.size() > 0) {
            //Successfully loaded topics.
            Message message = Message.obtain();
            message.arg1 = from;
            message.what = 4;
            sendMessage(message);
        } else {
            // A null or empty page is handled like an error with message 8, which leaves the
            // current rows in place.
            sendEmptyMessage(8);
        }
    }

    /**
     * Both senders do nothing once onDestroy has cleared uiHandler.
     */
    private void sendMessage(Message message) {
        if (uiHandler != null) {
            uiHandler.sendMessage(message);
        }
    }

    void sendEmptyMessage(int what) {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(what);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 0. Because arg1 will be 0, UiHandler clears the old rows
        // before adding the new ones.
        if (itemStore != null) {
            page = 0;
            itemStore.startLoad(page);
        }
    }

    @Override
    public boolean canScrollUp() {
        // The top of the first attached child; a negative value means it is partly scrolled out
        // above the grid.
        int top = recyclerView != null && recyclerView.getChildCount() != 0 ? recyclerView.getChildAt(0).getTop() : 0;
        // Returning true blocks pull-to-refresh. That happens when there is no grid, when the
        // first visible position is not 0, or when row 0 is partly hidden, so a refresh can start
        // only with the grid resting at its very top.
        return recyclerView == null || firstVisiblePosition != 0 || top < 0;
    }


    @Override
    public void onError(int from, ErrorMsg error) {
        //Handle error message
        Message message = Message.obtain();
        // The error text goes in obj, and the what code is the same 8 that is used for an empty
        // page.
        message.obj = error.toString();
        message.what = 8;
        sendMessage(message);
    }


    @Override
    public void onStateChanged(int itemCount) {
        totalItemCount = itemCount;
    }

    /**
     * Reads the cached slider JSON; a missing or unreadable file is logged and leaves input null.
     * Only a non-empty parsed array replaces sliders, so an empty file keeps the previous banner
     * data. Message 32 is posted after any read and parse that do not throw.
     */
    private void loadSliders() {
        try {
            String input = null;
            try {
                input = CommonUtils.readFileText(StoragePaths.getSliderRecommendDir()).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(input)) {
                Slider[] sliders = new Gson().fromJson(input, Slider[].class);
                if (sliders != null && sliders.length > 0) {
                    this.sliders = new ArrayList<>(Arrays.asList(sliders));
                }
            }
            Message message = Message.obtain();
            message.what = 32;
            sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like loadSliders but with a fallback: an empty file or an empty parsed array selects
     * defaultTools, while a parse that throws keeps the previous tools. Message 64 then carries
     * the list in obj.
     */
    private void loadTools() {
        try {
            String input = null;
            try {
                input = CommonUtils.readFileText(StoragePaths.getToolsRecommendDir()).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(input)) {
                try {
                    Tool[] tools = new Gson().fromJson(input, Tool[].class);
                    if (tools != null && tools.length > 0) {
                        this.tools = new ArrayList<>(Arrays.asList(tools));
                    } else {
                        this.tools = defaultTools();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.tools = defaultTools();
            }
            Message message = Message.obtain();
            message.what = 64;
            message.obj = this.tools;
            sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupToolGallery() {
        // Built with the tools list as it stands at setup, which may still be empty; later lists
        // arrive through refreshToolGallery.
        toolGalleryAdapter = new RecommendToolAdapter(hostContext, tools);
        toolGallery.setAdapter(hostContext, toolGalleryAdapter);
        toolGallery.setOnItemClickListener(new RecommendToolSelectListener(this));
    }

    private void refreshToolGallery() {
        if (toolGallery != null && toolGalleryAdapter != null) {
            // A non-empty list replaces the adapter's tools, and an empty one hides the whole
            // strip instead.
            if (tools != null && tools.size() > 0) {
                toolGalleryAdapter.replaceTools(tools);
            } else {
                toolGallery.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The order matters. onToolClick gives index 0 the editor, a forced share button and a
     * possible detour to UserStateActivity, and index 1 hides the banner's welfare view.
     */
    public List<Tool> defaultTools() {
        List<Tool> defaultTools = new ArrayList<>();
        Tool tool = new Tool();
        tool.setPicwithtexturl(localPicKey1);
        tool.setUrl("http://wap.shop.example/babyapp3/#/grownup?editShow=1");
        defaultTools.add(tool);
        tool = new Tool();
        tool.setPicwithtexturl(localPicKey2);
        tool.setUrl("http://wap.shop.example/babyapp3/#/fuli");
        defaultTools.add(tool);
        tool = new Tool();
        tool.setPicwithtexturl(localPicKey3);
        tool.setUrl("http://wap.shop.example/babyapp3/#/widget");
        defaultTools.add(tool);
        tool = new Tool();
        tool.setPicwithtexturl(localPicKey4);
        tool.setUrl("http://mama.events.example/babyapp3/activity/#/page?id=1466049526");
        defaultTools.add(tool);
        return defaultTools;
    }


    /**
     * Finds the tool's position with indexOf, so a tool missing from tools yields -1, which is
     * reported as it is and matches none of the index cases.
     */
    public void onToolClick(Tool item) {
        if (item != null && tools != null) {
            int index = tools.indexOf(item);
            KvEventTracker.getInstance().trackToolbar(index);
            UmengTracker.getInstance().trackToolbar(index);
            KvEventTracker.getInstance().trackPageTrack("\u7cbe\u54c1", "\u7b2c" + index + "\u4e2atool");
            UmengTracker.getInstance().trackPageTrack("\u7cbe\u54c1", "\u7b2c" + index + "\u4e2atool");
            PingReporter.getInstance().reportPageTrack("\u7cbe\u54c1", "\u7b2c" + index + "\u4e2atool");
            KvEventTracker.getInstance().trackClick("\u7b2c" + index + "\u4e2atool");
            UmengTracker.getInstance().trackClick("\u7b2c" + index + "\u4e2atool");
            // Index 1 hides the banner's welfare view and saves welfare state "1".
            if (tools.indexOf(item) == 1) {
                bannerPager.setWelfareViewVisibility(View.INVISIBLE);
                AppConfigPreferences.setWelfareState("1");
            }
            ActionData actionData = new ActionData();
            actionData.setType("show_detail");
            if (!TextUtils.isEmpty(item.getUrl())) {
                actionData.setUrl(item.getUrl());
            }
            actionData.setTitle("\u4eb2\u5988\u7c89");
            // Missing flags get defaults, "1" for hide-share and "0" for back-or-close, and index
            // 0 always forces hide-share to "0". An empty special title, image or summary is sent
            // as a single space.
            actionData.setHideShareBtn(item.getOpenWithShareBtn() == null ? "1" : item.getOpenWithShareBtn());
            if (tools.indexOf(item) == 0) {
                actionData.setHideShareBtn("0");
            }
            actionData.setShowBackOrClose(item.getShowBackOrClose() == null ? "0" : item.getShowBackOrClose());
            actionData.setSpecialTitle(TextUtils.isEmpty(item.getSpecialTitle()) ? " " : item.getSpecialTitle());
            actionData.setImage(TextUtils.isEmpty(item.getSharePicUrl()) ? " " : item.getSharePicUrl());
            actionData.setSummary(TextUtils.isEmpty(item.getShareSummary()) ? " " : item.getShareSummary());
            UserState userState = AppConfigPreferences.getUserState();
            if (tools.indexOf(item) == 0) {
                actionData.setShowEditor(true);
            }
            //编辑成长档案跳转
            if (tools.indexOf(item) == 0 && userState.isThisSystemDefaultValue()) {
                Intent intent = new Intent();
                intent.setClass(hostContext, UserStateActivity.class);
                intent.putExtra("web_action_json", actionData.toString());
                intent.putExtra("jump_in_tools", "");
                hostContext.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(hostContext, ShowDetailActivity.class);
                intent.putExtra("web_action_json", actionData.toString());
                hostContext.startActivity(intent);
            }
        }
    }

    /**
     * FollowHelper returns the changed rows, or null when nothing changed; only changed rows are
     * saved before the grid is notified. The result is dispatched only when preferences name this
     * fragment as current.
     */
    private void handleFollowResult(Intent data, List<Item> items) {
        if (items != null && items.size() > 0) {
            String followId = data.getStringExtra("follow_userid");
            if (!TextUtils.isEmpty(followId)) {
                if ("RecommendFragment".equals(AppConfigPreferences.getCurrentFragment())) {
                    FollowHelper.dispatchFollowResult(data, hostContext);
                }
                List<Item> changedItems = FollowHelper.updateFollowState(items, followId, data.getStringExtra("action_follow_result"), hostContext);
                if (changedItems != null) {
                    itemStore.saveItems(changedItems);
                    if (headerAdapter != null) {
                        headerAdapter.notifyItemsChanged();
                    }
                }
            }
        }
    }

    /**
     * Matches the broadcast's share_key against the key extracted from each row's URL. A matching
     * row with a null count shows a busy toast and ends the whole scan. Otherwise the string count
     * goes up by one, so "7" becomes "8", and then the full list is saved and the grid notified.
     */
    private void handleShareResult(Intent data, List<Item> items) {
        if (items != null && items.size() > 0) {
            String shareKey = data.getStringExtra("share_key");
            if (!TextUtils.isEmpty(shareKey)) {
                for (Item item : items) {
                    String key = CommonHelper.extractKey(item.getUrl());
                    if (shareKey.equals(key)) {
                        if (item.getShareCount() == null) {
                            Toast.makeText(hostContext, "\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            int newCount = Integer.parseInt(item.getShareCount()) + 1;
                            item.setShareCount("" + newCount);
                        }
                        itemStore.saveItems(items);
                        if (headerAdapter != null) {
                            headerAdapter.notifyItemsChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * With no connection, only a toast is shown and nothing is queued. Otherwise a share-add
     * request for pid is queued on the shared HTTP manager, with a callback bound to this
     * fragment.
     */
    private void requestShare(String pid) {
        if (!NetStatusReceiver.isConnected()) {
            Toast.makeText(hostContext, "\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
        } else {
            HttpJob request = new HttpJob(ApiRequestFactory.buildShareAddRequest(pid), new RecommendApiCallback(this));
            HttpClientManager.getInstance().addJob(request);
        }
    }

    /**
     * The toast shows only when the broadcast carries like_from_js set to false and this fragment
     * is current; if the flag is absent, there is no toast either. The local like state is updated
     * in every case.
     */
    private void handleLikeResult(Intent data, List<Item> items) {
        if (items != null && items.size() > 0) {
            String likeKey = data.getStringExtra("like_key");
            String authorId = data.getStringExtra("like_authorid");
            String add = data.getStringExtra("like_add");
            if (!TextUtils.isEmpty(likeKey)) {
                if (data.hasExtra("like_from_js")) {//需要判断来源
                    if (!data.getBooleanExtra("like_from_js", false)) {//如果是从js回调发出则不再显示点赞的状态
                        if ("RecommendFragment".equals(AppConfigPreferences.getCurrentFragment())) {
                            LikeUtils.showLikeResultToast(data, hostContext);
                        }
                    }
                }
                List<Item> changedItems = LikeUtils.updateLocalItemLike(items, likeKey, authorId, add, hostContext);
                if (changedItems != null) {
                    itemStore.saveItems(changedItems);
                    if (headerAdapter != null) {
                        headerAdapter.notifyItemsChanged();
                    }
                }
            }
        }
    }


    /**
     * Uses the same scan as handleShareResult but for the comment count: a null count ends the
     * scan with a busy toast, otherwise the matching row gains one comment and the list is saved.
     */
    private void handleCommentResult(Intent data, List<Item> items) {
        if (items != null && items.size() > 0) {
            String commentKey = data.getStringExtra("comment_key");
            if (!TextUtils.isEmpty(commentKey)) {
                for (Item item : items) {
                    //更新点击评论后的汇总数Key
                    String key = CommonHelper.extractKey(item.getUrl());
                    if (commentKey.equals(key)) {
                        if (item.getCommentCount() == null) {
                            Toast.makeText(hostContext, "\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            int newCount = Integer.parseInt(item.getCommentCount()) + 1;
                            item.setCommentCount("" + newCount);
                        }
                        itemStore.saveItems(items);
                        if (headerAdapter != null) {
                            headerAdapter.notifyItemsChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors handleLikeResult, using the favorite extras and FavoriteUtils.
     */
    private void handleFavoriteResult(Intent data, List<Item> items) {
        if (items != null && items.size() > 0) {
            String favoriteKey = data.getStringExtra("favorite_key");
            String authorId = data.getStringExtra("favorite_authorid");
            String add = data.getStringExtra("favorite_add");
            if (!TextUtils.isEmpty(favoriteKey)) {

                if (data.hasExtra("favorite_from_js")) {//需要判断来源
                    if (!data.getBooleanExtra("favorite_from_js", false)) { //如果是从js回调发出则不再显示收藏的状态
                        if ("RecommendFragment".equals(AppConfigPreferences.getCurrentFragment())) {
                            FavoriteUtils.showResultToast(data, hostContext);
                        }
                    }
                }
                List<Item> changedItems = FavoriteUtils.updateCollectState(items, favoriteKey, authorId, add, hostContext);
                if (changedItems != null) {
                    itemStore.saveItems(changedItems);
                    if (headerAdapter != null) {
                        headerAdapter.notifyItemsChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 once after a login, logout or profile change, then clears the flag so
        // later resumes do not reload.
        if (needsReload) {
            if (itemStore == null) {
                itemStore = new RecommendItemLoader(this);
            }
            itemStore.startLoad(0);
        }
        needsReload = false;
        // Paired with onPageEnd in onPause, using the same page label.
        UmengTracker.getInstance().onPageStart("\u7cbe\u9009");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd("\u7cbe\u9009");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_to_top:
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                break;
        }
    }

    /**
     * Hides the button only when the given first position is 0 and shows it otherwise. The current
     * visibility is checked first, so an unchanged state sets nothing.
     */
    public void setBackToTopVisibility(int first) {
        if (backToTopView != null) {
            if (0 == first) {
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

    public void setFromType(int type) {
        this.fromType = type;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Holds the fragment weakly so that a registered receiver does not keep it alive, and does
     * nothing once that reference is cleared.
     */
    private static class ActionReceiver extends BroadcastReceiver {

        private WeakReference<RecommendFragment> fragmentRef;

        ActionReceiver(RecommendFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            RecommendFragment fragment = fragmentRef.get();

            if (intent != null && fragment != null) {
                // The checks run in order and only the first match acts: the favorite action comes
                // first, then any intent carrying comment_key, then any carrying like_pid,
                // whatever its action.
                if (intent.getAction().equals("action_favorite_or_delete_favorite")) {
                    fragment.handleFavoriteResult(intent, fragment.items);
                } else if (intent.hasExtra("comment_key")) {
                    //更新评论后的汇总数和状态
                    fragment.handleCommentResult(intent, fragment.items);
                } else if (intent.hasExtra("like_pid")) {//点赞操作
                    fragment.handleLikeResult(intent, fragment.items);
                } else if (intent.hasExtra("share_key") && !TextUtils.isEmpty(intent.getStringExtra("share_key")) && intent.hasExtra("data_source") && intent.getIntExtra("data_source", 0) == fragment.hashCode()) {
                    fragment.handleShareResult(intent, fragment.items); //更新分享数
                    if (intent.hasExtra("share_pid") && !TextUtils.isEmpty(intent.getStringExtra("share_pid"))) {
                        fragment.requestShare(intent.getStringExtra("share_pid"));
                    }
                } else if (intent.getAction().equals("action_follow_or_unfollow")) {//关注操作
                    // The next test's action_log prefix matches both action_login and
                    // action_logout.
                    fragment.handleFollowResult(intent, fragment.items);
                } else if (intent.getAction().startsWith("action_log") || intent.getAction().equals("action_finish_change_user_info")) {
                    // login, logout or a profile change: the rows' own flags change, so reload on resume
                    fragment.needsReload = true;
                }
            }
        }
    }

    /**
     * Applies loader and cache results to the views on the main looper. Code 4 appends a page, 8
     * handles an empty page or an error, 32 rebuilds the banner and 64 refreshes the tools.
     */
    private static class UiHandler extends Handler {
        private WeakReference<RecommendFragment> fragmentRef;
        private RecommendFragment fragment;

        public UiHandler(RecommendFragment recommendFragment) {
            this.fragmentRef = new WeakReference<RecommendFragment>(recommendFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Read again on every message; if the fragment has been collected, the message does
            // nothing.
            fragment = fragmentRef.get();

            if (fragment == null || msg == null) {
                return;
            }

            switch (msg.what) {
                case 4:
                    // Stops the pull-to-refresh spinner when a refresh triggered this load.
                    if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
                        fragment.refreshLayout.setRefreshing(false);
                    }
                    //设置RecyclerView的尾部的布局
                    if (fragment.recyclerView != null)
                        if (fragment.page < fragment.totalPages) {
                            // The footer is chosen before page advances: page 1 with totalPages 3
                            // gives Normal, and page 3 with totalPages 3 gives TheEnd.
                            LoadingFooterHelper.setFooterState(fragment.getActivity(), fragment.recyclerView, 10, LoadingFooter.State.Normal, null);
                        } else {
                            LoadingFooterHelper.setFooterState(fragment.getActivity(), fragment.recyclerView, 10, LoadingFooter.State.TheEnd, null);
                        }

                    //如果是刷新则清空缓存加载第一页的数据
                    if (msg.arg1 == 0) {
                        // Page 0 means a first load or a refresh, so the old rows are dropped and
                        // the grid returns to the top before the new rows go in.
                        fragment.items.clear();//清空原有的数据
                        //recyclerView初始时滚动到首位
                        fragment.recyclerView.scrollToPosition(0);
                    }
                    // Loading page 2 leaves page at 3, which is the next page onLoadMore asks for.
                    fragment.page = msg.arg1 + 1;
                    fragment.recommendAdapter.addItems(fragment.pendingItems);
                    break;
                case 8:

                    //进行本地数据加载
                    fragment.loadTools();
                    // Rereads the cached tools and sliders so the strip and banner still fill even
                    // when the feed fails.
                    fragment.loadSliders();
                    //关闭刷新Loading
                    if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
                        fragment.refreshLayout.setRefreshing(false);
                    }
                    // When rows are already shown, the footer is reset and the rows redrawn; when
                    // there are none, only the offline branch below touches the footer.
                    if (fragment.items != null && fragment.items.size() > 0) {
                        //设置状态
                        if (fragment.page < fragment.totalPages) {
                            LoadingFooterHelper.setFooterState(fragment.getActivity(), fragment.recyclerView, 10, LoadingFooter.State.Normal, null);
                        } else {
                            LoadingFooterHelper.setFooterState(fragment.getActivity(), fragment.recyclerView, 10, LoadingFooter.State.TheEnd, null);
                        }
                        fragment.headerAdapter.notifyItemsChanged();
                    }
                    // When offline, the toast appears only for the selected tab, but the footer
                    // always switches to NetWorkError.
                    if (!NetStatusReceiver.isConnected()) {
                        if (fragment.fromType == AppConfig.selectedTab) {
                            Toast.makeText(fragment.getActivity(), "\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                        }
                        //需要显示网络下载错误的状态
                        LoadingFooterHelper.setFooterState(fragment.getActivity(), fragment.recyclerView, 10, LoadingFooter.State.NetWorkError, null);
                    }
                    break;
                case 32:
                    fragment.setupBanner(fragment.sliders);
                    break;
                case 64:
                    // Only a non-null tools list triggers a refresh of the strip.
                    if (msg.obj != null) {
                        fragment.refreshToolGallery();
                    }
                    break;
            }
        }
    }
}
