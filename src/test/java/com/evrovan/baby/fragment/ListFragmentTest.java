/*
 * Drives MainActivity's list tab under Robolectric against the stub server's routes. Each test
 * opens the main screen, taps the second navigation entry and waits, through TestSupport.waitFor,
 * until the ListFragment's ListView holds the expected rows. The static controller and activity
 * always refer to the screen opened last, so next(activity, ...) and controller.destroy() act on
 * that screen. rows() and row() read the list's adapter directly and leave out footer views, so
 * counts cover data rows only. The @After hook drains the job manager and drops the offline
 * interceptor, so late answers and an offline client cannot carry over into the next test.
 */
package com.evrovan.baby.fragment;

import static com.evrovan.baby.web.WebActionTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.activities.MainActivity;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.adapter.list.BigPicWith3SmallPic;
import com.evrovan.baby.adapter.list.BigPicWithTitle;
import com.evrovan.baby.adapter.list.ListAdapter2;
import com.evrovan.baby.db.DbManager;
import com.evrovan.baby.db.gen.ListData;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.StoragePaths;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.Routes;
import stubserver.StubServer;

/** The list tab (MainActivity's tab 1) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest {

    /**
     * Each call to open() replaces these, so after two calls only the second screen can be reached
     * or destroyed through them.
     */
    static ActivityController<MainActivity> controller;
    static MainActivity activity;

    /**
     * Reads the "url" member of a web action's JSON, as carried in the web_action_json extra; it
     * throws if the text is not an object or has no url.
     */
    static String url(String actionJson) {
        return JsonParser.parseString(actionJson).getAsJsonObject().get("url").getAsString();
    }

    /**
     * Child 1 of navigation_layout is the list tab; idling the main looper commits the fragment
     * transaction, and without that the tag lookup would return null.
     */
    static ListFragment open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((LinearLayout) activity.navigationBar.findViewById(R.id.navigation_layout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListFragment) activity.getSupportFragmentManager().findFragmentByTag("ListFragment");
    }

    /**
     * The routes are reset before the screen opens, so the fragment's first request already gets
     * the default data.
     */
    static ListFragment start() throws Exception {
        TestSupport.server();
        Routes.get().reset();
        return open();
    }

    /**
     * The load-more footer is counted by the adapter, so it is subtracted: 10 data rows plus one
     * footer give getCount() 11 and rows() 10.
     */
    static int rows(ListFragment list) {
        return list.listView.getAdapter().getCount() - list.listView.getFooterViewsCount();
    }

    /**
     * Positions are adapter positions with the footer after the data, so only positions below
     * rows() can be cast to ListData.
     */
    static ListData row(ListFragment list, int position) {
        return (ListData) list.listView.getAdapter().getItem(position);
    }

    @After
    public void online() {
        // the screens' late answers land in this test, not in the next one's start
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
        // Removing an interceptor that was never added just returns false, so this hook is
        // harmless in tests that stayed online.
        HttpClientManager.getInstance().getOkHttpClient().interceptors().remove(HomeTabTest.OFFLINE);
    }

    @Test
    public void listPagesOpensRowsAndRefreshes() throws Exception {
        ListFragment list = start();
        // The first page shows 10 rows, yet 12 entries are already stored, and the twelfth has no
        // url until its content is fetched by key.
        TestSupport.waitFor("the first page", () -> rows(list) == 10);
        assertEquals("l1", row(list, 0).getKey());
        List<ListData> stored = DbManager.getInstance().queryListData(null);
        assertEquals(12, stored.size());
        assertNull(stored.get(11).getUrl());

        // a touch scroll to the end loads the next page, whose content is fetched by keys
        list.listView.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Position 9 is the last row of the first page; after the touch-scroll state, moving there
        // counts as reaching the end.
        list.listView.setSelection(9);
        TestSupport.waitFor("the second page", () -> rows(list) == 12);
        assertEquals("宝宝鞋的选法", row(list, 11).getTitle());
        assertTrue(DbManager.getInstance().queryListData(null).get(11).getUrl().endsWith("id=l12"));
        // Once the list has scrolled down, the back-to-top view shows, and a click on it returns
        // the list to position 0.
        assertEquals(View.VISIBLE, list.backToTopView.getVisibility());
        list.backToTopView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.listView.getFirstVisiblePosition());

        // a row's picture opens its page, from the source page 清单
        list.listView.getChildAt(0).findViewById(R.id.sdv_item_list_big_pic).performClick();
        Intent detail = next(activity, ShowDetailActivity.class);
        assertEquals("清单", detail.getStringExtra("sourcePage"));
        assertTrue(url(detail.getStringExtra("web_action_json")).endsWith("czqd?id=l1"));

        // pull to refresh starts again from the first page
        list.swipeRefresh.setRefreshing(true);
        list.onRefresh();
        TestSupport.waitFor("the refresh", () -> rows(list) == 10 && !list.swipeRefresh.isRefreshing());
        // A refresh resets page to 1, so the next end-of-list load asks for the second page again.
        assertEquals(1, list.page);

        // a tap on the footer loads the next page; reaching the end while its content is fetched
        // asks for it no second time
        StubServer server = StubServer.start();
        long fetched = server.calls().stream().filter(c -> c.path.endsWith("list/data")).count();
        ListAdapter all = list.listView.getAdapter();
        all.getView(all.getCount() - 1, null, list.listView).findViewById(R.id.load_more_lab_view).performClick();
        // Polls for up to 15 seconds until a new list/data call appears, so the scroll below
        // happens while that page's content is still being fetched.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && server.calls().stream().filter(c -> c.path.endsWith("list/data")).count() == fetched; ) {
            Thread.sleep(10);
        }
        // Reports rows 9 and 10 as visible out of the adapter's full count, which puts the list at
        // its end.
        list.listView.onScroll(list.listView, 9, 2, all.getCount());
        TestSupport.waitFor("the second page", () -> rows(list) >= 12);
        // Draining the jobs before the exact check means a second load, had one been queued, would
        // already have added rows.
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
        assertEquals(12, rows(list));
    }

    @Test
    public void errorViewReloadsAndStoredListShowsOffline() throws Exception {
        TestSupport.server();
        Routes.get().reset();
        // With the offline interceptor every request fails, and nothing is stored yet, so the
        // first load ends on the error view.
        HttpClientManager.getInstance().getOkHttpClient().interceptors().add(HomeTabTest.OFFLINE);
        ListFragment list = open();
        View error = list.getView().findViewById(R.id.error);
        TestSupport.waitFor("the error view", () -> error.getVisibility() == View.VISIBLE);

        // Back online, the reload button fetches again, and the error view hides once the rows
        // arrive.
        HttpClientManager.getInstance().getOkHttpClient().interceptors().remove(HomeTabTest.OFFLINE);
        error.findViewById(R.id.reload).performClick();
        TestSupport.waitFor("the reloaded list", () -> rows(list) == 10);
        assertEquals(View.GONE, error.getVisibility());

        // Offline again, a newly opened screen fills from the rows the earlier load stored in the
        // database.
        HttpClientManager.getInstance().getOkHttpClient().interceptors().add(HomeTabTest.OFFLINE);
        ListFragment offline = open();
        TestSupport.waitFor("the stored list", () -> rows(offline) == 10);
        assertEquals("待产包里的喂养用品", row(offline, 0).getTitle());

        // a failed answer that comes after the user left the screen is dropped
        controller.destroy();
        // Called after destroy, onError must not throw; idling runs any work it posted, so a crash
        // would surface here.
        offline.onError(0, ErrorMsg.ERROR_NO_NET);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void categorySliderReloadsTheListForItsClass() throws Exception {
        ListFragment list = start();
        // Three slider entries are expected, and the slider data is also written to the slider
        // list file, which must hold the "wear" key.
        TestSupport.waitFor("the categories", () -> list.sliderViews.size() == 3);
        assertTrue(CommonUtils.readFileText(StoragePaths.getSliderListDir()).toString().contains("\"wear\""));
        // The first child of the horizontal scroller holds the slider; child 1 of that child's
        // first child is the second category.
        ViewGroup gallery = (ViewGroup) ((ViewGroup) list.getView().findViewById(R.id.id_hs_fragment_list)).getChildAt(0);
        View wear = ((ViewGroup) gallery.getChildAt(0)).getChildAt(1);
        wear.performClick();
        // The check waits for both the count and the first key, so it cannot pass on the list that
        // was shown before the tap.
        TestSupport.waitFor("the wear list", () -> rows(list) == 4 && "l4".equals(row(list, 0).getKey()));
        for (int i = 0; i < 4; i++) {
            assertEquals("wear", row(list, i).getClasskey());
        }
        // keyword keeps the chosen class, and only the chosen slider view shows its selection
        // mask.
        assertEquals("wear", list.keyword);
        View mask = list.sliderViews.get(1).findViewById(R.id.tv_selected_mask);
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(View.GONE, list.sliderViews.get(0).findViewById(R.id.tv_selected_mask).getVisibility());
    }

    @Test
    public void rowsOfAnUnknownTypeStayBlankAndRecycle() {
        List<ListData> items = new ArrayList<ListData>();
        // One item for each row case: types "0", "2", "1" and one type, "x", that the adapter does
        // not list.
        for (String type : new String[]{"0", "2", "1", "x"}) {
            ListData d = new ListData();
            d.setType(type);
            d.setTitle("t" + type);
            items.add(d);
        }
        ListAdapter2 adapter = new ListAdapter2(RuntimeEnvironment.getApplication(), items);
        adapter.setItems(items);
        ListView lv = new ListView(RuntimeEnvironment.getApplication());
        lv.setAdapter(adapter);
        // The second pass repeats the layout after notifyDataSetChanged, so every row is drawn
        // again from the recycled views.
        for (int i = 0; i < 2; i++) {
            adapter.notifyDataSetChanged();
            lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            lv.layout(0, 0, 1080, 8000);
        }
        // Expected views by type: "0" and "x" get BigPicWithTitle, "2" a plain View, and "1"
        // BigPicWith3SmallPic.
        assertEquals(4, lv.getChildCount());
        assertTrue(lv.getChildAt(0) instanceof BigPicWithTitle);
        assertEquals(View.class, lv.getChildAt(1).getClass());
        assertTrue(lv.getChildAt(2) instanceof BigPicWith3SmallPic);
        assertTrue(lv.getChildAt(3) instanceof BigPicWithTitle);

        // the reused row shows the month text its new item has; a row with no item ignores a tap
        View month = lv.getChildAt(2).findViewById(R.id.tv_recommend_month_label);
        // Item "1" has no cont yet, so its month label starts out hidden.
        assertEquals(View.GONE, month.getVisibility());
        items.get(2).setCont("6-12个月");
        // A null item is added to check a row that has no data behind it.
        items.add(null);
        adapter.notifyDataSetChanged();
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 8000);
        // assertSame shows the row was reused rather than inflated again, and the reused label now
        // shows the new month text.
        assertSame(month, lv.getChildAt(2).findViewById(R.id.tv_recommend_month_label));
        assertEquals(View.VISIBLE, month.getVisibility());
        // The fifth row belongs to the null item; tapping its picture must start no activity.
        lv.getChildAt(4).findViewById(R.id.sdv_item_list_big_pic).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void searchOpensTheSuggestionPage() throws Exception {
        ListFragment list = start();
        // Tapping the search field opens the detail screen on the page's suggestion route instead
        // of searching in place.
        list.getView().findViewById(R.id.et_fragment_main_search).performClick();
        String action = next(activity, ShowDetailActivity.class).getStringExtra("web_action_json");
        assertTrue(url(action).endsWith("#/suggestion"));
    }
}
