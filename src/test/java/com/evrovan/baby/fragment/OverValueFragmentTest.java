/*
 * Tests MainActivity's tab 3, whose fragment wraps a WebView. open() starts the server, builds the
 * main screen, taps the fourth navigation entry and finds the fragment by its "OverValueFragment"
 * tag. The tests then read what the WebView's shadow recorded (the URL loaded, the bridge
 * registered and the reload calls), call the bridge method the page would call, and check the
 * intents that result.
 */
package com.evrovan.baby.fragment;

import static com.evrovan.baby.web.WebActionTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.activities.MainActivity;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.web.WebViewInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The price-comparison tab (MainActivity's tab 3). Robolectric loads no page into a WebView, so
 * the page's part is played by calling its JS bridge as the page's script does.
 */
@RunWith(RobolectricTestRunner.class)
public class OverValueFragmentTest {

    /**
     * This holds the screen from the latest open(), so next(activity, ...) reads the intents that
     * screen started.
     */
    static MainActivity activity;

    /**
     * Unlike the list tests, no route reset happens here; only the server is started before the
     * screen is built.
     */
    static OverValueFragment open() {
        TestSupport.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) activity.navigationBar.findViewById(R.id.navigation_layout)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (OverValueFragment) activity.getSupportFragmentManager().findFragmentByTag("OverValueFragment");
    }

    /** The screens' late answers land in this test, not in the next one's start. */
    @After
    public void tearDown() {
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
    }

    @Test
    public void pageLoadsRefreshesAndItsActionsOpenPages() {
        OverValueFragment ov = open();
        ShadowWebView web = shadowOf(ov.webView.getWebView());
        // The fragment loads the #/mai route of the configured page when it opens.
        assertEquals("http://app.example/babyapp3/#/mai", web.getLastLoadedUrl());

        // the page's script calls SogouBaby.jumpTo; the host's handler opens the detail page
        ((WebViewInterface) web.getJavascriptInterface("SogouBaby"))
                .jumpTo("{\"type\":\"show_detail\",\"url\":\"http://wap.mall.example/babyapp3/#/detail?key=s3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The detail screen is tagged with 比价 as its source page and is given the URL passed to
        // jumpTo.
        Intent detail = next(activity, ShowDetailActivity.class);
        assertEquals("比价", detail.getStringExtra("sourcePage"));
        assertTrue(ListFragmentTest.url(detail.getStringExtra("web_action_json")).endsWith("key=s3"));

        ov.swipeRefresh.setRefreshing(true);
        ov.onRefresh();
        // Refresh reloads the WebView exactly once and clears the refreshing state straight away,
        // so no wait is needed.
        assertEquals(1, web.getReloadInvocations());
        assertTrue(!ov.swipeRefresh.isRefreshing());
    }

    @Test
    public void searchOpensTheSuggestionPage() {
        OverValueFragment ov = open();
        // As on the list tab, tapping the search field opens the suggestion page rather than
        // searching.
        ov.getView().findViewById(R.id.et_fragment_main_search).performClick();
        String action = next(activity, ShowDetailActivity.class).getStringExtra("web_action_json");
        assertTrue(ListFragmentTest.url(action).endsWith("#/suggestion"));
    }
}
