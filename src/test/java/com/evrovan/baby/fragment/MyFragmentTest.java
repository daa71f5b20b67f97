/*
 * Tests MainActivity's 我的 tab, and supplies static helpers that other tests import. Users are
 * logged in with the app's own login request and LoginManager, server state is prepared with raw
 * API calls through the app's OkHttp client, and the screens are then built to see what they load.
 * Other helpers open tab 4, follow the activity that a tap started, and check that a reused row is
 * cleared for an item with no data. Every test resets the stub routes first and drains the job
 * manager afterwards, and it waits on the fragment's asynchronous loads rather than reading them
 * at once.
 */
package com.evrovan.baby.fragment;

import static com.evrovan.baby.msg.PullMessageServiceTest.message;
import static com.evrovan.baby.msg.PullMessageServiceTest.pullAsTheAlarmDoes;
import static com.evrovan.baby.web.WebActionTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.activities.LoginActivity;
import com.evrovan.baby.activities.MainActivity;
import com.evrovan.baby.activities.SettingActivity;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.adapter.mine.MyCollectAdapter;
import com.evrovan.baby.db.MessageCache;
import com.evrovan.baby.db.gen.MyCollectData;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.login.QQLoginResult;
import com.evrovan.baby.login.WXAccessToken;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.pojo.InternetResult;
import com.evrovan.baby.web.ActionData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * The routes are reset so each test starts from the seed data and is not affected by what an
     * earlier test added.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        Routes.get().reset();
    }

    /** Logs the seed user in as the login screen does: the server's token, then loginWithPhone. */
    public static void login() {
        // The token comes from sending the login request directly; if that request fails, api()
        // throws an AssertionError before LoginManager is called.
        String token = new Gson().fromJson(api(ApiRequestFactory.buildLoginRequest("13800000001", "spring01")),
                InternetResult.class).getToken();
        LoginManager.getInstance().loginWithPhone("13800000001", "spring01", token);
    }

    /** Sends one of the app's requests as the current user does in the other tabs. */
    public static String api(Request request) {
        // The call runs synchronously on the test thread; any failure, including a missing body,
        // becomes an AssertionError, so the test stops at the call.
        try {
            return HttpClientManager.getInstance().getOkHttpClient().newCall(request).execute().body().string();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static MainActivity main() {
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The main screen on its tab 4 (我的). */
    public static MyFragment myTab(MainActivity main) {
        ((LinearLayout) main.navigationBar.findViewById(R.id.navigation_layout)).getChildAt(4).performClick();
        // After the tab is tapped, idling commits the fragment; findFirst().get() throws if no
        // MyFragment was added.
        shadowOf(Looper.getMainLooper()).idle();
        return (MyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get();
    }

    /** The grid's load-more label: the first cell of its last row (the grids have 2 columns). */
    public static TextView footer(GridView grid) {
        // getView with a null convertView builds a new cell rather than returning the one on
        // screen; that new cell is the one a test clicks.
        return (TextView) grid.getAdapter().getView(grid.getAdapter().getCount() - 2, null, grid)
                .findViewById(R.id.load_more_lab_view);
    }

    public static <T extends Activity> T started(Activity from, Class<T> type) {
        // next() gives the intent the tap started, and building the target activity with it runs
        // that activity with the same extras.
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    public static String openedUrl(Activity a) {
        // The web action JSON from the next ShowDetailActivity intent is parsed into ActionData to
        // read its url.
        return new Gson().fromJson(next(a, ShowDetailActivity.class).getStringExtra("web_action_json"),
                ActionData.class).getUrl();
    }

    public static <T extends Activity> T fromMyTab(int entry, Class<T> type) {
        MainActivity main = main();
        myTab(main);
        // entry is a view id on the main screen, clicked after tab 4 has opened.
        main.findViewById(entry).performClick();
        return started(main, type);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Draws item 1 in the row drawn for item 0, as a list reuses its rows: what item 1 lacks shows empty. */
    public static void rowReusedForABareItem(BaseAdapter adapter, ViewGroup parent, int... views) {
        // A null convertView makes the adapter inflate a fresh row for item 0; that same row is
        // then passed back for item 1, which must clear what item 0 filled.
        View row = adapter.getView(0, null, parent);
        for (int id : views) {
            assertTrue("item 0 fills view " + id, shows(row.findViewById(id)));
        }
        row = adapter.getView(1, row, parent);
        for (int id : views) {
            assertFalse("item 1 leaves view " + id + " empty", shows(row.findViewById(id)));
        }
    }

    /** A picture view that was given a picture to load, or a visible view with text if it takes text. */
    static boolean shows(View v) {
        if (v instanceof SimpleDraweeView) {
            // A drawee counts as showing only when its controller's text mentions a request; other
            // views need VISIBLE and, for text views, some text.
            return String.valueOf(((SimpleDraweeView) v).getController()).contains("request=");
        }
        return v.getVisibility() == View.VISIBLE && (!(v instanceof TextView) || ((TextView) v).length() > 0);
    }

    /** The screens' late answers land in this test, not in the next one's start. */
    @After
    public void tearDown() {
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
    }

    @Test
    public void headerShowsPhoneStateCountsAndUnreadBadge() {
        login();
        // One like and one comment are added as the current user, and one message is queued for
        // that phone; the pull then stores it.
        api(ApiRequestFactory.buildAgreeAddRequest("s2", "s2", "13800000002"));
        api(ApiRequestFactory.buildCommentAddRequest("s2", "好用", "s2"));
        Routes.get().addMessage("13800000001", message("1", "3", "甲", System.currentTimeMillis() / 1000));
        pullAsTheAlarmDoes();
        // The expected badge is read from the cache after the pull, so it includes the seed's
        // messages as well as the one added here.
        String unread = String.valueOf(MessageCache.getInstance().getUnreadCount()); // with the seed's messages

        MainActivity main = main();
        MyFragment my = myTab(main);
        // The name shown masks the middle digits of the logged-in phone number.
        assertEquals("宝妈138****0001", my.usernameView.getText().toString());
        assertEquals("备孕中", my.descriptionView.getText().toString());
        // The counts load asynchronously, so the test waits for the like count; the recommend and
        // comment counts are expected to have arrived with it.
        TestSupport.waitFor("the counts", () -> "1".equals(text(main, R.id.tv_fragment3_my_like_count)));
        assertEquals("5", text(main, R.id.tv_fragment3_my_recommend_count));
        assertEquals("1", text(main, R.id.tv_fragment3_my_comment_count));
        TestSupport.waitFor("the badge", () -> unread.equals(my.notificationCountView.getText().toString()));
    }

    @Test
    public void weChatAndQqUsersSeeTheirNicknameAndPicture() {
        // The route registers a WeChat user and returns a code; the token request exchanges it,
        // and loginWithWx uses the token that comes back.
        AppConfigPreferences.setWxLoginCode(Routes.get().wxCode("oMine", "小米妈", "2"));
        LoginManager.getInstance().loginWithWx(new Gson().fromJson(
                api(ApiRequestFactory.buildWeixinAccessTokenRequest()), WXAccessToken.class));
        MyFragment wx = myTab(main());
        TestSupport.waitFor("the WeChat nickname", () -> "小米妈".equals(wx.usernameView.getText().toString()));
        // A non-null controller shows the profile picture view was given something to load.
        assertNotNull(wx.userImageView.getController());

        // The QQ login comes from a literal result with no server call; the expected name ends
        // with the openid's digits.
        LoginManager.getInstance().loginWithQq(new Gson().fromJson(
                "{'ret':'0','openid':'QQ4321','access_token':'at','expires_in':'7776000'}", QQLoginResult.class));
        MyFragment qq = myTab(main());
        assertEquals("QQ用户4321", qq.usernameView.getText().toString());
        assertNotNull(qq.userImageView.getController());
    }

    @Test
    public void loggedOutOpensTheLoginScreenAlsoAfterLoggingOut() {
        MainActivity main = main();
        myTab(main);
        // A logged-out user opening the tab is sent to LoginActivity with a loginFailed extra.
        assertTrue(next(main, LoginActivity.class).hasExtra("loginFailed"));

        login();
        MainActivity again = main();
        myTab(again);
        // Once logged in, opening the tab starts nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
        again.findViewById(R.id.iv_fragment3_setting).performClick();
        Activity settings = started(again, SettingActivity.class);
        settings.findViewById(R.id.tv_activity_setting_logout).performClick(); // back on the home tab
        shadowOf(Looper.getMainLooper()).idle();
        myTab(again);
        assertTrue(next(again, LoginActivity.class).hasExtra("loginFailed"));
    }

    @Test
    public void collectionsPageByTenRefreshAndOpenTheTappedItem() {
        login();
        // Adds twelve collections, s17 down to s6.
        for (int i = 17; i >= 6; i--) { // the newest collection comes first: s6
            api(ApiRequestFactory.buildCollectAddRequest("s" + i, "s" + i, ""));
        }
        MainActivity main = main();
        MyFragment my = myTab(main);
        // The first page holds 10 of the 12 items, while the count label shows the total.
        TestSupport.waitFor("page 1", () -> my.collectData.size() == 10);
        assertEquals("(12)", text(main, R.id.tv_fragment3_collect_count));
        assertEquals("s6", my.collectData.get(0).getK());

        GridView grid = (GridView) main.findViewById(R.id.gv_fragment_my_collect);
        footer(grid).performClick();
        // The footer tap loads the remaining two, so the oldest, s17, ends up last.
        TestSupport.waitFor("page 2", () -> my.collectData.size() == 12);
        assertEquals("s17", my.collectData.get(11).getK());

        // an item uncollected elsewhere is gone after pull to refresh: page 1 replaces the list
        api(ApiRequestFactory.buildCollectDeleteRequest("s6", ""));
        my.onRefresh();
        // The wait needs both the size and the new first key, since the list held 12 items before
        // the refresh.
        TestSupport.waitFor("refresh", () -> my.collectData.size() == 10 && "s7".equals(my.collectData.get(0).getK()));
        grid.setSelection(8); // scrolled down: back to the top
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, my.backToTopButton.getVisibility());
        my.backToTopButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getFirstVisiblePosition());
        // After scrolling back to the top, the button is no longer visible.
        assertNotEquals(View.VISIBLE, my.backToTopButton.getVisibility());

        grid.performItemClick(null, 2 + 1, 0); // below the header row: the second item
        assertEquals(my.collectData.get(1).getUrl(), openedUrl(main));
        // A filled item followed by an empty MyCollectData checks that the count, title and
        // picture are all cleared when the row is reused.
        rowReusedForABareItem(new MyCollectAdapter(main, Arrays.asList(my.collectData.get(0), new MyCollectData())), grid,
                R.id.tv_item_collect_count, R.id.tv_item_collect_title, R.id.sdv_item_collect_big_pic);
    }
}
