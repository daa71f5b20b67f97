/*
 * These tests drive MainActivity's home tab under Robolectric. start() resets the server routes
 * and builds the activity, and helpers wait for the topic tabs and the first feed page before
 * returning. A test clicks views and reads the Intent the click started, whose web_action_json
 * extra carries the url for detail pages. Network answers arrive on background jobs, so tests poll
 * with TestSupport.waitFor or idle the main looper. OFFLINE and the helpers are shared with other
 * tests, and @After waits for pending jobs before bringing the network back.
 */
package com.evrovan.baby.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.activities.HomePageActivity;
import com.evrovan.baby.activities.LoginActivity;
import com.evrovan.baby.activities.MainActivity;
import com.evrovan.baby.activities.ShareActivity;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.activities.UserStateActivity;
import com.evrovan.baby.adapter.main.HotWordViewHolder;
import com.evrovan.baby.camera.PhotoThumbnailActivity;
import com.evrovan.baby.db.DbManager;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.util.FavoriteUtils;
import com.evrovan.baby.util.FollowHelper;
import com.evrovan.baby.web.ActionData;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Interceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import stubserver.Routes;

/** The home tab (MainActivity's tab 0) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** Drops every request, as with no network. */
    public static final Interceptor OFFLINE = chain -> {
        // Every call fails with an IOException, which the caches report as ERROR_NO_NET.
        throw new IOException("offline");
    };

    /**
     * The controller of the activity most recently built by start(), kept so a test can pause and
     * resume it. Each start() replaces it.
     */
    static ActivityController<MainActivity> controller;

    public static MainActivity start() throws IOException {
        TestSupport.server();
        Routes.get().reset();
        // setup() takes the activity through create, start and resume, so the fragments begin
        // loading right away.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** The 精选 feed once its first page is shown. */
    static RecommendFragment selected(MainActivity activity) {
        // Tab 0 holds the RecommendFragment. Its first page has 10 items, which is what the wait
        // looks for.
        RecommendFragment rf = (RecommendFragment) home(activity).fragments.get(0);
        TestSupport.waitFor("the first page", () -> rf.items.size() == 10);
        return rf;
    }

    public static List<Item> selectedItems(MainActivity activity) {
        return selected(activity).items;
    }

    static MainFragment home(MainActivity activity) {
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
        // The topic tabs come from the server asynchronously, so the fragment exists before its
        // tabs do.
        TestSupport.waitFor("the topic tabs", () -> main.tabLayout.getTabCount() > 0);
        return main;
    }

    static String next(MainActivity activity, Class<?> expected) {
        // getNextStartedActivity consumes the intent, so each click's intent is read once, in
        // order. The assertion fails when nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next.getStringExtra("web_action_json");
    }

    /** The url of the detail page just opened. */
    static String detail(MainActivity activity) {
        return JsonParser.parseString(next(activity, ShowDetailActivity.class)).getAsJsonObject().get("url").getAsString();
    }

    /**
     * Under Robolectric the list is not laid out on its own. Measuring and laying it out at
     * 1080x4000 after scrolling binds the row at that position, and the method returns null if it
     * still is not laid out.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @After
    public void online() {
        // the screens' late answers land in this test, not in the next one's start
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
        HttpClientManager.getInstance().getOkHttpClient().interceptors().remove(OFFLINE);
    }

    @Test
    public void topicTabsPageAndOpenSearchAndRecommend() throws IOException {
        MainActivity activity = start();
        MainFragment main = home(activity);
        // The server gives four topic tabs; the fourth is checked by its label.
        assertEquals(4, main.tabLayout.getTabCount());
        assertEquals("好物", main.tabLayout.getTabAt(3).getText().toString());
        assertTrue(main.fragments.get(0) instanceof RecommendFragment);
        assertTrue(main.fragments.get(1) instanceof NewStaffFragment);
        assertTrue(main.fragments.get(2) instanceof TabFragment);

        main.tabLayout.getTabAt(2).select();
        assertEquals(2, main.viewPager.getCurrentItem());
        // Selecting tab 3 does not change the pager page. It switches the bottom navigation to its
        // entry 2, and the pager stays on 2.
        main.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.navigationBar.getSelectedIndex());
        assertEquals(2, main.viewPager.getCurrentItem());
        // back on the home entry, the visibility broadcast brings the pager back to tab 0
        ((LinearLayout) activity.navigationBar.findViewById(R.id.navigation_layout)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.viewPager.getCurrentItem());
        // This broadcast moves the pager to tab 1.
        activity.sendBroadcast(new Intent("back_to_staff"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.viewPager.getCurrentItem());

        main.rootView.findViewById(R.id.et_fragment_main_search).performClick();
        assertTrue(detail(activity).contains("#/suggestion"));
        main.rootView.findViewById(R.id.iv_fragment_main_recommend).performClick();
        next(activity, PhotoThumbnailActivity.class);

        // without a network, the three local tabs
        HttpClientManager.getInstance().getOkHttpClient().interceptors().add(OFFLINE);
        main.loadTopics();
        // Offline, loadTopics falls back to three local tabs.
        TestSupport.waitFor("the local tabs", () -> main.tabLayout.getTabCount() == 3);
        assertEquals("更多", main.tabLayout.getTabAt(2).getText().toString());
    }

    @Test
    public void selectedFeedPagesRefreshesAndShowsOffline() throws IOException {
        MainActivity activity = start();
        RecommendFragment rf = selected(activity);
        assertEquals("s1", rf.items.get(0).getId());
        List<Item> stored = DbManager.getInstance().loadItems();
        // The refresh stores all 12 ids. Rows beyond the first page have no content yet, so their
        // url is null or empty.
        assertEquals(12, stored.size());
        assertTrue(stored.get(11).getUrl() == null || stored.get(11).getUrl().isEmpty());
        assertEquals(4, rf.tools.size());

        // the end of the list loads the next page, whose content is fetched by ids
        rf.recyclerView.scrollToPosition(rf.recyclerView.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A one-pixel scroll at the end of the list fires the load-more listener, which the jump
        // by scrollToPosition alone does not.
        rf.recyclerView.smoothScrollBy(0, 1);
        // The next page adds 2 rows: 10 + 2 = 12.
        TestSupport.waitFor("the second page", () -> rf.items.size() == 12);
        assertEquals("s17", rf.items.get(11).getId());
        // The second page's content, fetched by id, was also written to the stored row.
        assertTrue(DbManager.getInstance().loadItems().get(11).getUrl().contains("id=17"));

        // pull to refresh starts again from page 0; stored content stays
        rf.onRefresh();
        TestSupport.waitFor("the refresh", () -> rf.items.size() == 10);
        // The refresh shows the first 10 again without clearing the content already stored for row
        // 11.
        assertTrue(DbManager.getInstance().loadItems().get(11).getUrl().contains("id=17"));

        // banner and tools
        ViewPager banner = find(rf.bannerPager, ViewPager.class);
        // Measured so the banner pages exist before the first one is clicked.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.getChildAt(0).performClick();
        assertEquals("http://mama.events.example/babyapp3/activity/#/page?id=2", detail(activity));
        // The tools row is the first child of the first child of the banner's scroll view; index 1
        // opens a page and index 0 opens UserStateActivity.
        ViewGroup tools = (ViewGroup) ((ViewGroup) rf.bannerPager.getScrollView().getChildAt(0)).getChildAt(0);
        tools.getChildAt(1).performClick();
        assertTrue(detail(activity).endsWith("#/fuli"));
        tools.getChildAt(0).performClick();
        next(activity, UserStateActivity.class);

        // offline, a new home tab shows the stored feed
        HttpClientManager.getInstance().getOkHttpClient().interceptors().add(OFFLINE);
        // A second activity built while offline has to fill its feed from the database.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecommendFragment offline = (RecommendFragment) home(again).fragments.get(0);
        TestSupport.waitFor("the stored page", () -> offline.items.size() == 10);
        assertEquals("玻璃奶瓶 240ml", offline.items.get(0).getTitle());
    }

    /**
     * Depth-first search that returns v itself if it matches, the first matching descendant
     * otherwise, and null when there is none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void latestFeedLoadsAndTakesAPublishedItemOnTop() throws IOException {
        // a first load that fails shows the error view; its reload button loads the feed
        HttpClientManager.getInstance().getOkHttpClient().interceptors().add(OFFLINE);
        MainActivity activity = start();
        NewStaffFragment sf = (NewStaffFragment) home(activity).fragments.get(1);
        View error = sf.getView().findViewById(R.id.error);
        TestSupport.waitFor("the error view", () -> error.getVisibility() == View.VISIBLE);
        HttpClientManager.getInstance().getOkHttpClient().interceptors().remove(OFFLINE);
        error.findViewById(R.id.reload).performClick();
        // With the network back, the reload fills the five items the refresh returns.
        TestSupport.waitFor("the latest feed", () -> sf.items.size() == 5);
        assertEquals("s8", sf.items.get(0).getId());
        assertEquals(5, DbManager.getInstance().loadNewStaffs().size());

        Item published = new Item();
        published.setId("r99");
        published.setTitle("新推荐");
        published.setType("8");
        published.setReason("好用");
        // The item goes in the extra as its toString() text; the fragment is expected to put it at
        // the top.
        Intent intent = new Intent("back_to_staff").putExtra("add_item", published.toString());
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("r99", sf.items.get(0).getId());
        // 5 loaded + 1 published = 6.
        assertEquals(6, sf.items.size());
    }

    @Test
    public void feedRowsOpenTheirPages() throws IOException {
        MainActivity activity = start();
        RecommendFragment rf = selected(activity);
        // Adapter positions are one ahead of item indexes, so position 1 shows items.get(0), "s1".
        RecyclerView.ViewHolder first = row(rf.recyclerView, 1);
        first.itemView.findViewById(R.id.sdv_user_avatar).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("13800000001", home.getStringExtra("home_page_userid"));
        first.itemView.findViewById(R.id.sdv_big_pic_recommend_with_topic).performClick();
        assertTrue(detail(activity).endsWith("key=s1&pid=s1"));
        TextView desc = (TextView) first.itemView.findViewById(R.id.tv_desc);
        ClickableSpan[] spans = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        // The description has exactly one clickable span, and clicking it opens that span's page.
        assertEquals(1, spans.length);
        spans[0].onClick(desc);
        assertTrue(detail(activity).endsWith("name=newmom"));

        // Position 4 is item index 3, an ad row; position 5 is item index 4, a row of hot words.
        row(rf.recyclerView, 4).itemView.findViewById(R.id.sdv_big_pic_recommend_with_ad).performClick();
        assertTrue(detail(activity).endsWith("page?id=3"));
        HotWordViewHolder words = (HotWordViewHolder) row(rf.recyclerView, 5);
        words.itemView.findViewById(R.id.tv_hot_word1).performClick();
        assertTrue(detail(activity).endsWith("q=zhiniaoku"));
        // a row of three words hides the other five; bound again to eight, it shows them all
        Item three = new Item();
        // Only the first three info entries of the eight-word row at item index 4, to check that
        // the other word views hide.
        three.setInfo(Arrays.copyOf(rf.items.get(4).getInfo(), 3));
        words.bind(words, three);
        assertEquals(View.GONE, words.itemView.findViewById(R.id.tv_hot_word3).getVisibility());
        // Binding the same holder to all eight words must show the views hidden above again.
        words.bind(words, rf.items.get(4));
        assertEquals(View.VISIBLE, words.itemView.findViewById(R.id.tv_hot_word3).getVisibility());
    }

    @Test
    public void likeFollowCollectAndShareUpdateTheRow() throws IOException {
        MainActivity activity = start();
        RecommendFragment rf = selected(activity);
        View like = row(rf.recyclerView, 2).itemView.findViewById(R.id.iv_like);
        like.performClick();
        // Liking while logged out opens the login screen instead of sending the like.
        next(activity, LoginActivity.class);

        MyFragmentTest.login();
        // liked elsewhere: after the login the feed reloads on return with the user's own flags
        MyFragmentTest.api(ApiRequestFactory.buildAgreeAddRequest(rf.items.get(2).getUrl(), "s3", ""));
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and resuming after the login reloads the feed, which picks up the like on "s3"
        // (item index 2) made through the API.
        controller.pause().resume();
        TestSupport.waitFor("the reload", () -> "1".equals(rf.items.get(2).getIsAgree()));
        // Kept as a reference so the following waits see the same object that the like, follow and
        // collect update.
        Item s2 = rf.items.get(1);
        like = row(rf.recyclerView, 2).itemView.findViewById(R.id.iv_like);
        like.performClick();
        TestSupport.waitFor("the like", () -> "1".equals(s2.getIsAgree()));
        // The count goes from 0 to 1 on the like, is stored in the database, and drops back to 0
        // on the unlike.
        assertEquals("1", s2.getAgreeCount());
        assertEquals("1", DbManager.getInstance().loadItems().get(1).getIsAgree());
        like.performClick();
        TestSupport.waitFor("the unlike", () -> "0".equals(s2.getIsAgree()));
        assertEquals("0", s2.getAgreeCount());

        ActionData data = new ActionData();
        data.setFollowingid(s2.getUserid());
        data.setFollowingname(s2.getUsername());
        // Following the row's author through FollowHelper must update the flag on the row's item.
        FollowHelper.follow(activity, data);
        TestSupport.waitFor("the follow", () -> "1".equals(s2.getIsFollow()));
        FollowHelper.unfollow(activity, data);
        TestSupport.waitFor("the unfollow", () -> "0".equals(s2.getIsFollow()));

        data.setUrl(s2.getUrl());
        data.setK("s2");
        data.setAuthorid(s2.getAuthorid());
        FavoriteUtils.addFavoriteAction(activity, data);
        TestSupport.waitFor("the collect", () -> "1".equals(s2.getIsCollect()));
        assertEquals("1", s2.getCollectCount());
        assertEquals("1", DbManager.getInstance().loadItems().get(1).getCollectCount());

        // a share from the detail page this row opened is counted on the row and on the server
        row(rf.recyclerView, 2).itemView.findViewById(R.id.sdv_big_pic_recommend_with_topic).performClick();
        // A share result whose key, pid and data source match the row opened just above.
        Intent shared = new Intent("action_share_result").putExtra("share_key", "s2").putExtra("share_pid", "s2")
                .putExtra("data_source", com.evrovan.baby.preferences.AppConfigPreferences.getDataSource());
        activity.sendBroadcast(shared);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", s2.getShareCount());
        rf.onRefresh();
        // The refresh replaces the item objects (items.get(1) != s2), so a count of 1 here has to
        // come from the server.
        TestSupport.waitFor("the server's share count", () -> rf.items.size() == 10
                && "1".equals(rf.items.get(1).getShareCount()) && rf.items.get(1) != s2);
    }

    @Test
    public void anArticleIsLikedAndSharedByItsUrl() throws IOException {
        MainActivity activity = start();
        RecommendFragment rf = selected(activity);
        MyFragmentTest.login();
        int article = 0;
        while (!rf.items.get(article).getUrl().endsWith("article?id=7")) {
            article++;
        }
        // The header offset again: the item at index article is at adapter position article + 1.
        RecyclerView.ViewHolder row = row(rf.recyclerView, article + 1);
        row.itemView.findViewById(R.id.iv_like).performClick();
        TestSupport.waitFor("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));

        row.itemView.findViewById(R.id.sdv_big_pic_recommend_with_topic).performClick();
        // The detail page is built from the Intent the picture click started, as the app would
        // start it.
        ShowDetailActivity page = Robolectric.buildActivity(ShowDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.btn_share).performClick();
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        sheet.findViewById(R.id.share_to_firends).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The like and share reports run as jobs; waiting for them lets the refresh below see the
        // server's counts.
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
        rf.onRefresh();
        // An effectively final copy of the index for use in the lambda.
        int at = article;
        TestSupport.waitFor("the server's counts", () -> rf.items.size() == 10
                && "1".equals(rf.items.get(at).getAgreeCount()) && "1".equals(rf.items.get(at).getShareCount()));
    }
}
