/*
 * Builds the home screen: a search box, a recommend button, and a TabLayout bound to a ViewPager
 * of child fragments. loadTopics queues an HTTP request for the topic list. Topics reach
 * MainHandler as a Topic array (sendTopics posts a fixed set of three), and the handler rebuilds
 * the pages, the tab titles and the tab listener on the main thread. Two broadcast receivers are
 * registered on the host activity in onCreate and unregistered in onDestroy, so both calls rely on
 * getActivity returning that activity.
 */
package com.evrovan.baby.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.evrovan.baby.R;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.adapter.FragmentTabAdapter;
import com.evrovan.baby.camera.PhotoThumbnailActivity;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.pojo.Topic;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.web.ActionData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and used to build and start intents.
     */
    private Context context;
    TabLayout tabLayout;
    ViewPager viewPager;
    private EditText searchEdit;
    private ImageView recommendButton;
    private FragmentTabAdapter pagerAdapter;
    MainHandler handler;
    View rootView;
    /**
     * The pager's pages. bindViews hands this list to the adapter, and it stays empty until
     * MainHandler fills it from the topics.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers are field initializers, so they already exist here. visibleReceiver
        // listens for two custom actions, and networkReceiver listens for connectivity changes.
        IntentFilter visibleFilter = new IntentFilter();
        visibleFilter.addAction("action_visiable_fragment");
        visibleFilter.addAction("back_to_staff");
        getActivity().registerReceiver(visibleReceiver, visibleFilter);

        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, netFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        bindViews(rootView);
        // sendTopics posts through handler, so handler is created before loadTopics queues the
        // topic request.
        handler = new MainHandler(this);
        loadTopics();
        bindListeners();
        KvEventTracker.getInstance().trackPageShow("首页");
        PingReporter.getInstance().reportPageShow("首页");
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    ConnectivityManager connectivityManager;

    private void bindViews(View viewRoot) {
        tabLayout = (TabLayout) viewRoot.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) viewRoot.findViewById(R.id.view_pager);
        searchEdit = (EditText) viewRoot.findViewById(R.id.et_fragment_main_search);
        searchEdit.setInputType(InputType.TYPE_NULL);
        recommendButton = (ImageView) viewRoot.findViewById(R.id.iv_fragment_main_recommend);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
    }

    private void bindListeners() {
        searchEdit.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
    }


    /**
     * Queues the index-topic request on the shared HTTP client, with a MainNaviCallback that is
     * given this fragment.
     */
    final void loadTopics() {
        HttpJob job = new HttpJob(ApiRequestFactory.buildIndexTopicRequest(), new MainNaviCallback(this));
        HttpClientManager.getInstance().addJob(job);
    }

    /**
     * Builds three topics that have titles only and posts them as what 0, so the pages are rebuilt
     * on the main thread. Through MainHandler this yields the two fixed pages plus one TabFragment
     * for the third title.
     */
    final void sendTopics() {
        Topic featuredTopic = new Topic();
        featuredTopic.setTitle("精选");
        Topic latestTopic = new Topic();
        latestTopic.setTitle("最新");
        Topic moreTopic = new Topic();
        moreTopic.setTitle("更多");
        Topic[] topics = new Topic[3];
        topics[0] = featuredTopic;
        topics[1] = latestTopic;
        topics[2] = moreTopic;
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = topics;
        handler.sendMessage(msg);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_fragment_main_search:
                // Opens ShowDetailActivity and passes the ActionData's toString text under
                // "web_action_json". The ActionData has type show_detail and a hidden title bar.
                KvEventTracker.getInstance().trackClick("搜索-" + "首页");
                UmengTracker.getInstance().trackClick("搜索-" + "首页");
                Intent intent = new Intent();
                intent.setClass(context, ShowDetailActivity.class);
                ActionData actionData = new ActionData();
                actionData.setType("show_detail");
                actionData.setHideTitleBar("1");
                String url = "http://app.example/babyapp3/?cp=suggestion&from=header#/suggestion";
                actionData.setUrl(url);
                intent.putExtra("web_action_json", actionData.toString());
                context.startActivity(intent);
                break;
            case R.id.iv_fragment_main_recommend:
                // The recommend button opens PhotoThumbnailActivity.
                KvEventTracker.getInstance().trackClick("推荐");
                UmengTracker.getInstance().trackClick("推荐");
                Intent intentRecommend = new Intent(context, PhotoThumbnailActivity.class);
                startActivity(intentRecommend);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When the view exists, the current pager index is saved under "currentIndex".
        if (viewPager == null) {
        } else {
            int currentItem = viewPager.getCurrentItem();
            outState.putInt("currentIndex", currentItem);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered from the same activity it was registered on in onCreate,
        // then nulled. The null checks skip any receiver that was already cleared.
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (visibleReceiver != null) {
            getActivity().unregisterReceiver(visibleReceiver);
            visibleReceiver = null;
        }
    }

    BroadcastReceiver visibleReceiver = new MainTabReceiver(this);

    BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    @Override
    public void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd("首页");
    }



    /**
     * Holds the fragment weakly and handles only what 0. A null or empty topic array is ignored,
     * and the current pages are kept.
     */
    static class MainHandler extends Handler {

        private WeakReference<MainFragment> fragmentRef;

        MainHandler(MainFragment fragment) {
            fragmentRef = new WeakReference<MainFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainFragment parent = fragmentRef.get();
            if (parent == null || msg == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    Topic[] topics = (Topic[]) msg.obj;
                    if (topics == null || topics.length <= 0) {
                        return;
                    }
                    // The old pages are dropped so that a repeated topic reply does not stack a
                    // second set of pages.
                    if (parent.fragments.size() > 0) {
                        parent.fragments.clear();
                    }

                    // The first two pages are always these fixed fragments, with from-types 0 and
                    // 1.
                    RecommendFragment rf = new RecommendFragment();
                    rf.setFromType(0);
                    NewStaffFragment staffFragment = new NewStaffFragment();
                    staffFragment.setFromType(1);
                    parent.fragments.add(rf);
                    parent.fragments.add(staffFragment);
                    List<String> titles = new ArrayList<String>();

                    // Every topic adds a tab title, but only topics from index 2 on get a
                    // TabFragment, built with that topic's url and title and given position i,
                    // because indexes 0 and 1 use the fixed pages. For example, three topics give
                    // Recommend, NewStaff and one TabFragment, with titles in the same order.
                    for (int i = 0; i < topics.length; i++) {
                        titles.add(topics[i].getTitle());
                        if (i >= 2) {
                            TabFragment fragment = TabFragment.newInstance(topics[i].getUrl(), topics[i].getTitle());
                            fragment.setPosition(i);
                            parent.fragments.add(fragment);
                        }
                    }
                    parent.pagerAdapter.setTitles(titles);
                    parent.pagerAdapter.notifyDataSetChanged();
                    // Runs after the adapter has the new titles and pages, because
                    // setupWithViewPager builds the tabs from the adapter's page titles.
                    parent.tabLayout.setupWithViewPager(parent.viewPager);
                    // The tab listener pages the pager itself, and not for the last tab.
                    parent.tabLayout.clearOnTabSelectedListeners();
                    parent.tabLayout.setOnTabSelectedListener(new MainTabSelectListener(this, parent, topics, titles));
            }
        }

    }


}
