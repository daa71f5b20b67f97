/*
 * Builds the personal-center screen: a grid of the user's collected items under a header with
 * avatar, name, status line and counters, plus pull-to-refresh, paged loading and buttons to
 * related screens. Data arrives from several sources: MyCollectCache callbacks, an HttpJob for
 * action counts, a background thread for the unread count and the login-provider callbacks. Each
 * source posts a Message with a numeric what code to FragmentHandler, which applies it to the
 * views on the thread that created the handler. The fields page, hasMore, pageData, collectData
 * and collectCount are shared between those senders and the handler. onAttach must run before
 * anything posts, because it creates the handler, and the receivers registered in onCreate are
 * removed in onDestroy.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.evrovan.baby.AppConfig;
import com.evrovan.baby.R;
import com.evrovan.baby.activities.HomePageActivity;
import com.evrovan.baby.activities.LoginActivity;
import com.evrovan.baby.activities.MyCommentActivity;
import com.evrovan.baby.activities.MyLikeActivity;
import com.evrovan.baby.activities.MyMessageActivity;
import com.evrovan.baby.activities.MyRecommendActivity;
import com.evrovan.baby.activities.SettingActivity;
import com.evrovan.baby.activities.UserStateActivity;
import com.evrovan.baby.adapter.mine.MyCollectAdapter;
import com.evrovan.baby.db.DataCache;
import com.evrovan.baby.db.MessageCache;
import com.evrovan.baby.db.MyCollectCache;
import com.evrovan.baby.db.gen.MyCollectData;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.login.WXPersonalInfo;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.pojo.Tool;
import com.evrovan.baby.pojo.UserActionData;
import com.evrovan.baby.pojo.UserActionDataWithRet;
import com.evrovan.baby.pojo.UserState;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.BabyAgeUtils;
import com.evrovan.baby.util.CommonHelper;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.StoragePaths;
import com.evrovan.baby.view.EnhancedSwipeRefreshLayout;
import com.evrovan.baby.view.gridview.GridLoadMoreFooter;
import com.evrovan.baby.view.gridview.GridScrollCallback;
import com.evrovan.baby.view.gridview.GridScrollListener;
import com.evrovan.baby.view.gridview.GridViewWithHeaderAndFooter;

import java.io.Reader;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own refresh, click, load-more and scroll listener, and as the callback that tells
 * the swipe layout whether the grid can still scroll up.
 */
public class MyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        EnhancedSwipeRefreshLayout.CanChildScrollUpCallback, GridScrollListener.GridLoadMoreListener, GridScrollCallback {

    private ImageView notificationButton;
    private ImageView settingButton;
    protected RelativeLayout headerView;
    protected ImageView editorButton;
    protected TextView usernameView;
    protected TextView descriptionView;
    private TextView collectCountView;
    private TextView myRecommendView;
    private TextView myLikeView;
    private TextView myCommentView;
    TextView notificationCountView;
    protected ImageView backToTopButton;
    protected SimpleDraweeView userImageView;
    private EnhancedSwipeRefreshLayout refreshLayout;

    private GridViewWithHeaderAndFooter gridView;
    private GridLoadMoreFooter loadMoreFooter;
    private GridScrollListener scrollListener;

    /**
     * Holds the next collect page to request, not the last one shown. It starts at 1, handler case
     * 0 raises it after each non-empty page, and onRefresh sets it back to 1.
     */
    int page = 1;
    protected Context context;
    WXPersonalInfo personalInfo;
    /**
     * Created in onAttach, and sendToHandler drops any message posted while it is still null.
     */
    FragmentHandler handler;

    Tool collectTool;
    Tool recommendTool;
    Tool commentTool;

    private TextView commentCountView;
    private TextView likeCountView;
    private TextView recommendCountView;
    private RelativeLayout emptyCollectView;
    /**
     * Written by CollectLoadCallback.onTotalCount and read later by handler case 4, because the
     * message itself carries no count.
     */
    private int collectCount = 0;

    /**
     * The same list instance is handed to the adapter in initAdapter, so the handler edits it in
     * place and then calls notifyDataSetChanged.
     */
    List<MyCollectData> collectData;
    /**
     * Holds the last page delivered to CollectLoadCallback.onSuccess, by reference. Handler case 0
     * appends it to collectData, so a new page must not arrive before that message is handled.
     */
    private List<MyCollectData> pageData = new ArrayList<>();
    private MyCollectCache collectLoader;
    private MyCollectAdapter collectAdapter;
    /**
     * Set in onSuccess: a page of fewer than 10 items counts as the last one. Handler case 0 reads
     * it to switch load-more on or off.
     */
    private boolean hasMore = true;

    /**
     * Each receiver is given this fragment, registered on the host activity in onCreate, then
     * unregistered and set to null in onDestroy.
     */
    BroadcastReceiver loginReceiver = new LoginStatusReceiver(this);
    BroadcastReceiver userInfoReceiver = new ReloadReceiver(this);
    BroadcastReceiver unreadReceiver = new UnreadCountReceiver(this);

    /**
     * Keeps the activity as the context used for views, toasts and intents. It also creates the
     * handler here, so the handler is bound to the looper of the thread running this lifecycle
     * call.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        handler = new FragmentHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All three registrations use getActivity(), so onDestroy must unregister from the same
        // activity or the receivers stay registered.
        final IntentFilter intentFilterForFragment = new IntentFilter();
        intentFilterForFragment.addAction("action_visiable_fragment");
        intentFilterForFragment.addAction("action_login_register_success");
        intentFilterForFragment.addAction("action_login_notify_server_success");
        getActivity().registerReceiver(loginReceiver, intentFilterForFragment);

        final IntentFilter intentFilterForUserInfo = new IntentFilter();
        intentFilterForUserInfo.addAction("action_finish_change_user_info");
        intentFilterForUserInfo.addAction("action_logout");
        getActivity().registerReceiver(userInfoReceiver, intentFilterForUserInfo);

        final IntentFilter intentFilterForUnreadCount = new IntentFilter();
        intentFilterForUnreadCount.addAction("action_receive_unread_msg_count");
        getActivity().registerReceiver(unreadReceiver, intentFilterForUnreadCount);
    }

    /**
     * Records the page show and inflates the layout, then wires the views and starts the
     * unread-count read before the view is returned. Messages from that thread therefore land only
     * after the views exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KvEventTracker.getInstance().trackPageShow("个人中心");
        PingReporter.getInstance().reportPageShow("个人中心");
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        initViews(view);
        bindClickListeners();
        loadUnreadCount();
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first collect request and the counter request start here, once the views from
        // onCreateView and the handler from onAttach both exist.
        loadCollectPage(page);
        fetchUserActionData();
    }

    /**
     * Only the notification and setting buttons are null-checked. Every other view here comes from
     * headerView.
     */
    private void bindClickListeners() {
        editorButton.setOnClickListener(this);
        usernameView.setOnClickListener(this);
        myRecommendView.setOnClickListener(this);
        myLikeView.setOnClickListener(this);
        myCommentView.setOnClickListener(this);
        userImageView.setOnClickListener(this);
        if (notificationButton != null) {
            notificationButton.setOnClickListener(this);
        }
        if (settingButton != null) {
            settingButton.setOnClickListener(this);
        }
    }

    /**
     * Looks up the layout views, builds the grid header from a separate layout, and attaches the
     * footer, header and scroll listener. The last four calls come after all lookups because they
     * use gridView, descriptionView, userImageView and usernameView.
     */
    private void initViews(View view) {
        backToTopButton = (ImageView) view.findViewById(R.id.iv_back_to_top);
        backToTopButton.setOnClickListener(this);
        emptyCollectView = (RelativeLayout) view.findViewById(R.id.rl_fragment3_collect_empty);
        emptyCollectView.setVisibility(View.GONE);

        refreshLayout = (EnhancedSwipeRefreshLayout) view.findViewById(R.id.esrl_fragment3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setCanChildScrollUpCallback(this);
        refreshLayout.setColorScheme(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);

        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gv_fragment_my_collect);

        settingButton = (ImageView) view.findViewById(R.id.iv_fragment3_setting);
        notificationButton = (ImageView) view.findViewById(R.id.iv_fragment3_notifaction);
        notificationCountView = (TextView) view.findViewById(R.id.tv_fragment3_notifaction_count);

        // Inflated with no parent so the view can be handed to the grid as a header.
        headerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_my_header, null);
        userImageView = (SimpleDraweeView) headerView.findViewById(R.id.sdv_fragment3_avatar);
        editorButton = (ImageView) headerView.findViewById(R.id.iv_fragment3_editor);
        usernameView = (TextView) headerView.findViewById(R.id.tv_fragment3_username);
        descriptionView = (TextView) headerView.findViewById(R.id.tv_fragment3_description);
        collectCountView = (TextView) headerView.findViewById(R.id.tv_fragment3_collect_count);

        loadMoreFooter = new GridLoadMoreFooter(getActivity());
        gridView.addFooterView(loadMoreFooter);
        gridView.addHeaderView(headerView);
        // The listener receives the footer and this fragment twice: as GridScrollCallback, which
        // drives updateBackToTopVisibility, and as the load-more listener, which drives
        // onLoadMore.
        scrollListener = new GridScrollListener(loadMoreFooter, this);
        scrollListener.setLoadMoreListener(this);
        gridView.setOnScrollListener(scrollListener);

        myRecommendView = (TextView) headerView.findViewById(R.id.tv_fragment3_my_recommend);
        myLikeView = (TextView) headerView.findViewById(R.id.tv_fragment3_my_like);
        myCommentView = (TextView) headerView.findViewById(R.id.tv_fragment3_my_comment);
        commentCountView = (TextView) headerView.findViewById(R.id.tv_fragment3_my_comment_count);
        likeCountView = (TextView) headerView.findViewById(R.id.tv_fragment3_my_like_count);
        recommendCountView = (TextView) headerView.findViewById(R.id.tv_fragment3_my_recommend_count);

        initAdapter();
        initTools();
        refreshDescription();
        applyLoginType(LoginManager.getInstance().getLoginType());
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadCollectPage(page);
        fetchUserActionData();
    }

    /**
     * Queues one request; its result goes through UserActionCallback and on to handler case 6.
     */
    final void fetchUserActionData() {
        HttpJob job = new HttpJob(ApiRequestFactory.buildUserActionRequest(), new UserActionCallback());
        HttpClientManager.getInstance().addJob(job);
    }

    private void initAdapter() {
        // Keeps an existing list so the adapter and the handler always share one instance.
        if (collectData == null) {
            collectData = new ArrayList<>();
        }
        collectAdapter = new MyCollectAdapter(context, collectData);
        gridView.setAdapter(collectAdapter);
        gridView.setOnItemClickListener(new CollectItemClickListener(this));
    }

    /**
     * 加载第page页数据
     *
     * @param page 加载页码
     */
    void loadCollectPage(int page) {
        if (collectLoader == null) {
            collectLoader = new MyCollectCache(new CollectLoadCallback(), "1");
        }
        collectLoader.startLoad(page);
    }

    /**
     * 加载未读消息
     */
    private void loadUnreadCount() {
        // Reads the count on a new thread and posts it as what 5, with the count boxed as an
        // Integer in obj.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int unreadCount = MessageCache.getInstance().getUnreadCount();
                Message message = Message.obtain();
                message.what = 5;
                message.obj = unreadCount;
                sendToHandler(message);
            }
        }).start();
    }

    /**
     * Posting before onAttach silently loses the message.
     */
    private void sendToHandler(Message message) {
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Builds three Tool objects, each holding a title and a page URL.
     */
    private void initTools() {
        collectTool = new Tool();
        collectTool.setUrl("http://wap.mall.example/babyapp3/user/#/collect");
        collectTool.setTitle("我的收藏");

        recommendTool = new Tool();
        recommendTool.setUrl("http://wap.mall.example/babyapp3/user/#/recommend");
        recommendTool.setTitle("我的推荐");

        commentTool = new Tool();
        commentTool.setUrl("http://wap.mall.example/babyapp3/user/#/comment");
        commentTool.setTitle("我的评论");
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("个人中心");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd("个人中心");
    }

    /**
     * Chooses the status line from the stored user state, treating an empty type as "0". For "1",
     * the birthday is parsed as yyyy-MM-dd and the day count to it is shown; if daysBetween
     * returns 30, the text ends in 30 followed by the day unit. A parse failure falls back to a
     * fixed text, and an empty birthday leaves the text unchanged. For "2", the formatted age is
     * shown, or a fixed text when the birthday is empty. Any other type changes nothing.
     */
    final void refreshDescription() {
        if (descriptionView != null) {
            UserState userState = AppConfigPreferences.getUserState();
            String type = userState.getType();
            if (TextUtils.isEmpty(type)) {
                type = "0";
            }
            switch (type) {
                case "0": //备孕中
                    descriptionView.setText("备孕中");
                    break;
                case "1":
                    try {
                        String edd = userState.getBirthday();
                        if (!TextUtils.isEmpty(edd)) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date eddDate = dateFormat.parse(edd);
                            int days = BabyAgeUtils.daysBetween(new Date(), eddDate);
                            String des = "离宝宝破壳还有" + days + "天";
                            descriptionView.setText(des);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        descriptionView.setText("怀孕");
                    }
                    break;
                case "2":
                    String birthday = userState.getBirthday();
                    if (!TextUtils.isEmpty(birthday)) {
                        String babyAge = BabyAgeUtils.formatBabyAge(birthday);
                        descriptionView.setText(babyAge);
                    } else {
                        descriptionView.setText("未知");
                    }
                    break;
            }
        }
    }

    /**
     * Fills the header for the current login type: 0 sends the user to login, 1 and 2 request the
     * WeChat or QQ profile through callbacks, and 3 shows a masked phone number. Any other value
     * leaves the header as inflated.
     */
    void applyLoginType(int loginType) {
        switch (loginType) {
            case 0:
                redirectToLogin(getActivity());
                break;
            case 1:
                LoginManager.getInstance().requestWxUserInfo(new WxUserInfoCallback(this));
                break;
            case 2:
                LoginManager.getInstance().requestQqUserInfo(new QqLoginListener(this));
                break;
            case 3:
                userImageView.setImageResource(R.drawable.avatar_for_phone_user);
                String account = LoginManager.getInstance().getAccount();
                // Masking keeps the first three and last four characters. For example
                // "13812345678" gives "138" + "****" + "5678", shown after the fixed prefix.
                if (!TextUtils.isEmpty(account) && account.trim().length() == 11) {
                    String phone = account.substring(0, 3) + "****" + account.substring(7, 11);
                    usernameView.setText("宝妈" + phone);
                }
                break;
        }
    }

    /**
     * Appends a timestamped line with the account to the login log file, ends the QQ session, then
     * opens LoginActivity with a "loginFailed" extra. The activity argument only sets the target
     * class; the fragment's own startActivity launches it.
     */
    void redirectToLogin(Activity activity) {
        String loginLogPath = StoragePaths.getLoginLogPath();
        CommonUtils.writeFileText(loginLogPath, CommonHelper.currentDateTime() + ":" + "登录失败，请重新登录-->获取用户信息失败，ID：" + LoginManager.getInstance().getAccount(), true);
        LoginManager.getInstance().logoutQq();
        Intent intent = new Intent();
        intent.putExtra("loginFailed", "");
        intent.setClass(activity, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back_to_top:
                if (gridView != null) {
                    gridView.scrollToTop();
                }
                break;
            case R.id.iv_fragment3_setting:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                KvEventTracker.getInstance().trackPageTrack("个人中心", "设置页");
                UmengTracker.getInstance().trackPageTrack("个人中心", "设置页");
                PingReporter.getInstance().reportPageTrack("个人中心", "设置页");
                break;

            case R.id.iv_fragment3_notifaction:
                intent.setClass(getActivity(), MyMessageActivity.class);
                startActivity(intent);
                KvEventTracker.getInstance().trackPageTrack("个人中心", "消息页");
                UmengTracker.getInstance().trackPageTrack("个人中心", "消息页");
                PingReporter.getInstance().reportPageTrack("个人中心", "消息页");
                break;

            case R.id.sdv_fragment3_avatar:
                String loginAccount = LoginManager.getInstance().getAccount();
                if (!TextUtils.isEmpty(loginAccount)){
                    Intent intentForHomePage = new Intent();
                    intentForHomePage.setClass(context, HomePageActivity.class);
                    intentForHomePage.putExtra(AppConfig.homePageUserIdKey, loginAccount);
                    context.startActivity(intentForHomePage);
                }
                KvEventTracker.getInstance().trackPageTrack("个人中心", "个人主页");
                UmengTracker.getInstance().trackPageTrack("个人中心", "个人主页");
                PingReporter.getInstance().reportPageTrack("个人中心", "个人主页");
                break;
            case R.id.iv_fragment3_editor:
                intent.setClass(getActivity(), UserStateActivity.class);
                intent.putExtra("change_user_info", "");
                startActivity(intent);
                KvEventTracker.getInstance().trackPageTrack("个人中心", "更改状态");
                UmengTracker.getInstance().trackPageTrack("个人中心", "更改状态");
                PingReporter.getInstance().reportPageTrack("个人中心", "更改状态");
                break;
            case R.id.tv_fragment3_my_recommend:
                intent.setClass(getActivity(), MyRecommendActivity.class);
                startActivity(intent);
                KvEventTracker.getInstance().trackPageTrack("个人中心", "我推荐的");
                UmengTracker.getInstance().trackPageTrack("个人中心", "我推荐的");
                PingReporter.getInstance().reportPageTrack("个人中心", "我推荐的");
                break;
            case R.id.tv_fragment3_my_comment:
                intent.setClass(getActivity(), MyCommentActivity.class);
                startActivity(intent);
                KvEventTracker.getInstance().trackPageTrack("个人中心", "我评论的");
                UmengTracker.getInstance().trackPageTrack("个人中心", "我评论的");
                PingReporter.getInstance().reportPageTrack("个人中心", "我评论的");
                break;
            case R.id.tv_fragment3_my_like:
                intent.setClass(getActivity(), MyLikeActivity.class);
                startActivity(intent);
                KvEventTracker.getInstance().trackPageTrack("个人中心", "我赞过的");
                UmengTracker.getInstance().trackPageTrack("个人中心", "我赞过的");
                PingReporter.getInstance().reportPageTrack("个人中心", "我赞过的");
                break;
        }
    }

    @Override
    public void onLoadMore() {
        loadCollectPage(page);
    }

    @Override
    public boolean canScrollUp() {
        int top = 0;
        if (gridView != null && gridView.getChildCount() != 0) {
            top = gridView.getChildAt(0).getTop();
        }

        if (gridView != null && gridView.getFirstVisiblePosition() == 0 && top >= 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }

        if (userInfoReceiver != null) {
            getActivity().unregisterReceiver(userInfoReceiver);
            userInfoReceiver = null;
        }

        if (unreadReceiver != null) {
            getActivity().unregisterReceiver(unreadReceiver);
            unreadReceiver = null;
        }
    }

    @Override
    public void updateBackToTopVisibility(int position) {
        if (backToTopButton != null) {
            if (position == 0) {
                if (View.INVISIBLE != backToTopButton.getVisibility()) {
                    backToTopButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (backToTopButton.getVisibility() != View.VISIBLE) {
                    backToTopButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 收藏数据加载回调处理
     */
    private class CollectLoadCallback implements DataCache.DataCallback {

        @Override
        public void onSuccess(int requestPage, List data) {
            pageData = data;
            if (pageData != null && pageData.size() > 0) {
                if (pageData.size() < 10) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                Message message = Message.obtain();
                message.arg1 = requestPage;
                message.what = 0;
                sendToHandler(message);
            } else {
                hasMore = false;
                Message message = Message.obtain();
                message.what = 2;
                sendToHandler(message);
            }

        }

        @Override
        public void onError(int requestPage, ErrorMsg msg) {
            Message message = Message.obtain();
            message.obj = msg.toString();
            message.what = 1;
            sendToHandler(message);
        }

        @Override
        public void onSaved(int requestPage) {
            // Not Used
        }

        @Override
        public void onStateChanged(int state) {
            // Not Used
        }

        @Override
        public void onTotalCount(int count) {

            collectCount = count;
            Message message = Message.obtain();
            message.what = 4;
            sendToHandler(message);
        }

    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it alive, and drops every message
     * once it has been collected. The codes are: 0 page loaded, 1 load error, 2 empty page, 3
     * profile info, 4 total collect count, 5 unread count, 6 action counts.
     */
    static class FragmentHandler extends Handler {

        private final WeakReference<Fragment> fragmentRef;

        public FragmentHandler(Fragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyFragment fragment = (MyFragment) fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Stops the spinner and sets load-more from hasMore, then adds the page and
                    // advances the counter. For example, a refresh returning 10 items with arg1 1
                    // clears the list, adds 10, enables load-more and moves page to 2.
                    case 0:
                        fragment.refreshLayout.setRefreshing(false);
                        if (fragment.hasMore) {
                            if (fragment.scrollListener != null) {
                                fragment.scrollListener.enableLoadMore();
                            }
                        } else {
                            if (fragment.scrollListener != null) {
                                fragment.scrollListener.disableLoadMore();
                            }
                        }
                        // arg1 is the page that was requested, so page 1 replaces the list instead
                        // of appending to it.
                        if (msg.arg1 == 1) {
                            fragment.collectData.clear();
                        }
                        fragment.collectData.addAll(fragment.pageData);
                        if(fragment.collectData != null && fragment.collectData.size() >0){
                            fragment.emptyCollectView.setVisibility(View.GONE);
                        }
                        fragment.page++;
                        fragment.collectAdapter.setItems(fragment.collectData);
                        fragment.collectAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        // Shows the empty view only when nothing is loaded yet, so a failed later
                        // page keeps the items already shown.
                        fragment.refreshLayout.setRefreshing(false);
                        if(fragment.collectData != null && fragment.collectData.size() == 0){
                            fragment.emptyCollectView.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(fragment.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // page is still 1 only when the very first page came back empty. That case
                        // resets the count text, shows the empty view and clears the adapter; an
                        // empty later page just stops load-more.
                        if(fragment.collectCountView != null && fragment.page == 1){
                            fragment.collectCountView.setText("(0)");
                        }
                        if(fragment.page==1){
                            fragment.emptyCollectView.setVisibility(View.VISIBLE);
                            fragment.collectAdapter.setItems(null);
                            fragment.collectAdapter.notifyDataSetChanged();
                        }
                        fragment.refreshLayout.setRefreshing(false);
                        if (fragment.scrollListener != null) {
                            fragment.scrollListener.disableLoadMore();
                        }
                        break;
                    case 3:
                        // Reads personalInfo, so that field must be set before message 3 is
                        // posted. The nickname is applied only when non-null, and the avatar only
                        // for a non-empty URL.
                        if (fragment.personalInfo.getNickname() != null) {
                            fragment.usernameView.setText(fragment.personalInfo.getNickname());
                        }
                        String url = fragment.personalInfo.getHeadimgurl();
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                Uri imageUri = Uri.parse(url);
                                // Any exception while parsing the URL or building the controller
                                // is caught and printed, leaving the previous avatar in place.
                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imageUri).setAutoPlayAnimations(true).build();
                                fragment.userImageView.setController(controller);
                            } catch (Exception e) {
                                e.getMessage();
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 4:
                        if (fragment.collectCountView != null) {
                            fragment.collectCountView.setText("(" + fragment.collectCount +")");
                        }
                        break;
                    case 5:
                        // A count of 0 or less hides the badge, and anything above 99 is shown as
                        // "99+". For example, 120 gives "99+" and 5 gives "5".
                        Integer unreadCount = (Integer) msg.obj;
                        if (fragment.notificationCountView != null) {
                            if (unreadCount <= 0) {
                                fragment.notificationCountView.setVisibility(View.INVISIBLE);
                            } else {
                                String countText;
                                if (unreadCount > 99) {
                                    countText = "99+";
                                } else {
                                    countText = String.valueOf(unreadCount);
                                }
                                fragment.notificationCountView.setVisibility(View.VISIBLE);
                                fragment.notificationCountView.setText(countText);
                            }
                        }
                        break;
                    case 6:
                        // obj is the UserActionData posted by UserActionCallback; each counter
                        // view is set only if it was found in the header.
                        UserActionData userActionData = (UserActionData) msg.obj;
                        if (fragment.recommendCountView != null) {
                            fragment.recommendCountView.setText(userActionData.getRecommendCount());
                        }
                        if (fragment.commentCountView != null) {
                            fragment.commentCountView.setText(userActionData.getCommentCount());
                        }
                        if (fragment.likeCountView != null) {
                            fragment.likeCountView.setText(userActionData.getAgreeCount());
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Parses the response with Gson and posts the counts as what 6 only when ret equals "200" and
     * the data is present. Syntax and IO errors are printed and dropped.
     */
    private class UserActionCallback implements HttpJobCallback {
        @Override
        public void onSuccess(HttpJob httpJob, Reader reader) {
            try {
                Gson gson = new Gson();
                UserActionDataWithRet userActionDataWithRet = gson.fromJson(reader, UserActionDataWithRet.class);

                if (userActionDataWithRet != null && userActionDataWithRet.getRet().equals("200") && userActionDataWithRet.getUserActionData() != null) {
                    Message message = Message.obtain();
                    message.obj = userActionDataWithRet.getUserActionData();
                    message.what = 6;
                    sendToHandler(message);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(HttpJob httpJob) {

        }

        @Override
        public void onJobCancelled(HttpJob job) {

        }
    }
}
