/*
 * Hosts a web page inside a pull-to-refresh layout, together with a search field that acts only as
 * a button. The page is loaded once when the view is built, and the host activity's web-view
 * callback handles actions from the page. A pull reloads the web view, and tapping the search
 * field opens ShowDetailActivity with a serialized ActionData that names the search page.
 */
package com.evrovan.baby.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrovan.baby.R;
import com.evrovan.baby.activities.BaseActivity;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.view.EnhancedSwipeRefreshLayout;
import com.evrovan.baby.web.ActionData;
import com.evrovan.baby.web.BabyWebView;

public class OverValueFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        EnhancedSwipeRefreshLayout.CanChildScrollUpCallback {

    protected BabyWebView webView;
    private EditText searchView;
    protected EnhancedSwipeRefreshLayout swipeRefresh;
    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_overvalue, container, false);

        // The scroll-up callback makes the refresh gesture depend on the web view's scroll
        // position rather than on the layout's own child.
        swipeRefresh = (EnhancedSwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeRefresh.setCanChildScrollUpCallback(this);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorScheme(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);

        webView = (BabyWebView) v.findViewById(R.id.show_web);
        webView.setCurrentPage("比价");
        if (webView.getWebView() != null && webView != null){
            webView.getWebView().loadUrl("http://app.example/babyapp3/#/mai");
        }
        // The host activity must be a BaseActivity; the cast fails for any other host.
        webView.setWebActionListener(((BaseActivity) getActivity()).getWebViewCallback());

        // Tracked each time the view is created, not when the fragment is resumed; resume and
        // pause are tracked separately through UmengTracker.
        KvEventTracker.getInstance().trackPageShow("比价");

        PingReporter.getInstance().reportPageShow("比价");

        searchView = (EditText) v.findViewById(R.id.et_fragment_main_search);
        // TYPE_NULL keeps the soft keyboard from opening, so a tap only reaches onClick and opens
        // the search screen.
        searchView.setInputType(InputType.TYPE_NULL);
        bindSearchClick();

        return v;
    }

    private void bindSearchClick() {
        searchView.setOnClickListener(this);
    }

    /**
     * A pull refreshes only when the web content is scrolled to its top, with scrollY 0; any
     * positive scrollY lets the gesture scroll the page.
     */
    @Override
    public boolean canScrollUp() {
        if (webView != null && webView.getWebView().getScrollY() > 0) return true;
        else return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("比价");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd("比价");
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        KvEventTracker.getInstance().trackPullToRefresh("比价");

        if (swipeRefresh != null) {
            // The spinner is stopped at once instead of waiting for the page to finish loading,
            // because nothing here is told when the reload ends.
            swipeRefresh.setRefreshing(false);
        }
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_fragment_main_search:
                KvEventTracker.getInstance().trackClick("搜索-比价");

                UmengTracker.getInstance().trackClick("搜索-比价");

                Intent intent = new Intent();
                intent.setClass(context, ShowDetailActivity.class);
                // ShowDetailActivity reads the action from the web_action_json extra; the type is
                // show_detail and a hideTitleBar value of "1" is passed with it.
                ActionData actionData = new ActionData();
                actionData.setType("show_detail");
                actionData.setHideTitleBar("1");
                actionData.setUrl("http://app.example/babyapp3/?cp=suggestion&from=header#/suggestion");
                intent.putExtra("web_action_json", actionData.toString());
                context.startActivity(intent);
                break;
        }
    }
}
