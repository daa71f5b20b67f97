/*
 * Shows one web page inside a swipe-to-refresh container. newInstance stores the URL and page name
 * as arguments, and onCreate reads them back. onCreateView wires the BabyWebView to this fragment
 * and to the activity's web callback, then loads the URL. A pull reloads the page, and the
 * page-finished callback stops the spinner. canScrollUp answers the swipe layout's question of
 * whether the page is scrolled down, and becoming visible logs a page show.
 */
package com.evrovan.baby.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.baby.R;
import com.evrovan.baby.activities.BaseActivity;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.view.EnhancedSwipeRefreshLayout;
import com.evrovan.baby.web.BabyWebView;

/**
 * A simple {@link Fragment} subclass. Use the {@link TabFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class TabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        EnhancedSwipeRefreshLayout.CanChildScrollUpCallback, BabyWebView.PageFinishedListener {

    /**
     * Read from the arguments in onCreate; it stays null when the fragment was not created through
     * newInstance.
     */
    private String url;
    /**
     * Passed to the web view as its current page and used as the name for page-show tracking.
     */
    private String pageName;

    private EnhancedSwipeRefreshLayout swipeRefreshLayout;

    private BabyWebView webView;
    private Context context;
    private int position;

    /**
     * The arguments go under param1 and param2, the same keys onCreate reads, so changing one side
     * without the other loses the values.
     */
    public static TabFragment newInstance(String url, String pageName) {
        TabFragment tabFragment = new TabFragment();
        Bundle args = new Bundle();
        args.putString("param1", url);
        args.putString("param2", pageName);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and onCreateView then loads nothing.
        if (getArguments() != null) {
            url = getArguments().getString("param1");
            pageName = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tab, container, false);
        webView = (BabyWebView) rootView.findViewById(R.id.baby_web);
        webView.setWebViewListener(this);
        // The host is cast to BaseActivity, so this fragment must be attached to a BaseActivity or
        // the cast throws ClassCastException.
        webView.setWebActionListener(((BaseActivity) getActivity()).getWebViewCallback());
        webView.setCurrentPage(pageName);
        // A null or empty URL skips loading the page.
        if (!TextUtils.isEmpty(url) && webView.getWebView() != null) {
            if (webView != null) {
                webView.getWebView().loadUrl(url);
            }
        }

        swipeRefreshLayout = (EnhancedSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorScheme(R.color.bar_blue,R.color.bar_orange,R.color.bar_red,R.color.bar_green);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setCanChildScrollUpCallback(this);
        context = getActivity();
        return rootView;
    }

    @Override
    public void onFinished() {
        // The spinner is stopped only when a refresh is in progress, so ordinary page loads leave
        // the layout untouched.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        if (webView != null) {
            // Turns off the web view's own progress display before reloading for a
            // pull-to-refresh.
            webView.setShowProgress(false);
            webView.reload();
        }
    }

    @Override
    public boolean canScrollUp() {
        // Any vertical scroll above 0, even 1 pixel, counts as able to scroll up. A missing web
        // view counts as being at the top.
        if (webView != null && webView.getWebView() != null && webView.getWebView().getScrollY() > 0) {
            return true;
        }
        return false;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page-show event is logged each time the fragment is reported visible, using the page
        // name from creation; becoming hidden logs nothing.
        if (isVisibleToUser) {
            KvEventTracker.getInstance().trackPageShow(pageName);
            PingReporter.getInstance().reportPageShow(pageName);
        }
    }
}
