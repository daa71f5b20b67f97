package com.evrovan.baby.activities;

import static com.evrovan.baby.fragment.MyFragmentTest.api;
import static com.evrovan.baby.fragment.MyFragmentTest.footer;
import static com.evrovan.baby.fragment.MyFragmentTest.tapFooter;
import static com.evrovan.baby.fragment.MyFragmentTest.login;
import static com.evrovan.baby.fragment.MyFragmentTest.myTab;
import static com.evrovan.baby.fragment.MyFragmentTest.next;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.web.ActionData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Routes;

/** The lists the personal tab opens: my likes, my recommendations, my comments. */
@RunWith(RobolectricTestRunner.class)
public class MyLikeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        Routes.get().reset();
    }

    /** Opens the list behind the personal tab's entry with the given view id. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(int entry, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        myTab(main);
        main.findViewById(entry).performClick();
        return (T) Robolectric.buildActivity(type, next(main, type)).setup().get();
    }

    static String openedUrl(Activity a) {
        Intent detail = next(a, ShowDetailActivity.class);
        return new Gson().fromJson(detail.getStringExtra("web_action_json"), ActionData.class).getUrl();
    }

    @Test
    public void myLikesPageByTenUntilTheLastPage() {
        login();
        for (int i = 17; i >= 6; i--) {
            api(ApiRequestFactory.buildAgreeAddRequest("s" + i, "s" + i, ""));
        }
        MyLikeActivity likes = open(R.id.tv_fragment3_my_like, MyLikeActivity.class);
        TestSupport.waitFor("page 1", () -> likes.likeList.size() == 10);
        assertEquals("s6", likes.likeList.get(0).getK());
        GridView grid = (GridView) likes.findViewById(R.id.gv_activity_my_like_content);
        assertEquals("加载中", tapFooter(grid));
        TestSupport.waitFor("page 2", () -> likes.likeList.size() == 12);
        assertEquals("已经加载了全部数据", footer(grid));
        tapFooter(grid); // nothing more is asked for
        TestSupport.waitFor("no page 3", () -> likes.likeList.size() == 12);

        // a like taken back elsewhere is gone after pull to refresh
        api(ApiRequestFactory.buildAgreeDeleteRequest("s6", "s6", ""));
        likes.onRefresh();
        TestSupport.waitFor("refresh", () -> likes.likeList.size() == 10 && "s7".equals(likes.likeList.get(0).getK()));
        assertEquals("点击加载", footer(grid));

        grid.performItemClick(null, 2 + 1, 0); // below the one-row header: the second item
        assertEquals(likes.likeList.get(1).getUrl(), openedUrl(likes));
    }

    @Test
    public void myRecommendationsListWhatTheUserRecommended() {
        login();
        MyRecommendActivity mine = open(R.id.tv_fragment3_my_recommend, MyRecommendActivity.class);
        TestSupport.waitFor("the list", () -> mine.recommendList.size() == 5);
        GridView grid = (GridView) mine.findViewById(R.id.gv_activity_my_recommend_content);
        assertEquals("已经加载了全部数据", footer(grid));
        grid.performItemClick(null, 2, 0);
        assertEquals(mine.recommendList.get(0).getUrl(), openedUrl(mine));
    }

    @Test
    public void myCommentsNewestFirst() {
        login();
        api(ApiRequestFactory.buildCommentAddRequest("s2", "推车很轻", "s2"));
        api(ApiRequestFactory.buildCommentAddRequest("s6", "布书好玩", "s6"));
        MyCommentActivity mine = open(R.id.tv_fragment3_my_comment, MyCommentActivity.class);
        TestSupport.waitFor("the list", () -> mine.comments.size() == 2);
        assertEquals("布书好玩", mine.comments.get(0).getContent());
        ListView list = (ListView) mine.findViewById(R.id.lv_activity_my_comment_content);
        list.performItemClick(null, 1, 0);
        assertEquals(mine.comments.get(1).getUrl(), openedUrl(mine));
    }

    @Test
    public void emptyListsAndAStaleLoginShowTheErrorPage() {
        LoginManager.getInstance().loginWithPhone("13800000001", "spring01", "stale-token");
        MyLikeActivity likes = open(R.id.tv_fragment3_my_like, MyLikeActivity.class);
        TestSupport.waitFor("the error page",
                () -> likes.findViewById(R.id.rl_activity_my_like_error_page).getVisibility() == View.VISIBLE);
        assertEquals("登陆状态失效,请退出并重新登陆", ShadowToast.getTextOfLatestToast());

        login(); // nothing liked, no comments
        MyLikeActivity none = open(R.id.tv_fragment3_my_like, MyLikeActivity.class);
        TestSupport.waitFor("the empty page",
                () -> none.findViewById(R.id.rl_activity_my_like_error_page).getVisibility() == View.VISIBLE);
        MyCommentActivity noComments = open(R.id.tv_fragment3_my_comment, MyCommentActivity.class);
        TestSupport.waitFor("the empty comments",
                () -> noComments.findViewById(R.id.rl_activity_my_comment_error_page).getVisibility() == View.VISIBLE);
    }
}
