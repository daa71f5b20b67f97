/*
 * Tests the personal tab's three lists against the stub server: likes paged by ten through a
 * footer, recommendations, and comments paged newest first. Each test signs in, seeds data with
 * direct API calls, opens the list from the tab and waits for its loads. It also checks that an
 * item click opens the item's URL, and checks row views built for a bare item. A stale token must
 * show the error page and the login-expired toast.
 */
package com.evrovan.baby.activities;

import static com.evrovan.baby.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.adapter.mine.MyCommentAdapter;
import com.evrovan.baby.adapter.mine.MyLikeAdapter;
import com.evrovan.baby.adapter.mine.MyRecommendAdapter;
import com.evrovan.baby.db.gen.MyCommentData;
import com.evrovan.baby.db.gen.MyLikeData;
import com.evrovan.baby.db.gen.MyRecommendData;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.net.ApiRequestFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Routes;

/** The lists the personal tab opens: my likes, my recommendations, my comments. */
@RunWith(RobolectricTestRunner.class)
public class MyLikeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        Routes.get().reset();
    }

    @Test
    public void myLikesPageByTenUntilTheLastPage() {
        login();
        // Likes go in from s17 down to s6, so s6 is newest and heads page 1. Twelve likes give
        // pages of 10 and 2.
        for (int i = 17; i >= 6; i--) {
            api(ApiRequestFactory.buildAgreeAddRequest("s" + i, "s" + i, ""));
        }
        MyLikeActivity likes = fromMyTab(R.id.tv_fragment3_my_like, MyLikeActivity.class);
        TestSupport.waitFor("page 1", () -> likes.likeList.size() == 10);
        assertEquals("s6", likes.likeList.get(0).getK());
        GridView grid = (GridView) likes.findViewById(R.id.gv_activity_my_like_content);
        // The footer click loads the next page. After the twelfth item the footer reports that
        // everything is loaded, and a second click must leave that text in place.
        footer(grid).performClick();
        TestSupport.waitFor("page 2", () -> likes.likeList.size() == 12);
        assertEquals("已经加载了全部数据", footer(grid).getText().toString());
        footer(grid).performClick(); // nothing more is asked for
        assertEquals("已经加载了全部数据", footer(grid).getText().toString());

        // a like taken back elsewhere is gone after pull to refresh
        api(ApiRequestFactory.buildAgreeDeleteRequest("s6", "s6", ""));
        // Refresh reloads from page one. With s6 removed, eleven likes remain, the first ten start
        // at s7, and the footer returns to its tap-to-load text.
        likes.onRefresh();
        TestSupport.waitFor("refresh", () -> likes.likeList.size() == 10 && "s7".equals(likes.likeList.get(0).getK()));
        assertEquals("点击加载", footer(grid).getText().toString());

        grid.performItemClick(null, 2 + 1, 0); // below the one-row header: the second item
        assertEquals(likes.likeList.get(1).getUrl(), openedUrl(likes));
        // Passes a two-item adapter, a loaded like followed by an empty MyLikeData, together with
        // the row view ids that rowReusedForABareItem checks on this grid.
        rowReusedForABareItem(new MyLikeAdapter(likes, Arrays.asList(likes.likeList.get(0), new MyLikeData())), grid,
                R.id.tv_item_collect_count, R.id.tv_item_collect_title, R.id.sdv_item_collect_big_pic);
    }

    @Test
    public void myRecommendationsListWhatTheUserRecommended() {
        login();
        MyRecommendActivity mine = fromMyTab(R.id.tv_fragment3_my_recommend, MyRecommendActivity.class);
        TestSupport.waitFor("the list", () -> mine.recommendList.size() == 5);
        GridView grid = (GridView) mine.findViewById(R.id.gv_activity_my_recommend_content);
        grid.performItemClick(null, 2, 0);
        assertEquals(mine.recommendList.get(0).getUrl(), openedUrl(mine));
        rowReusedForABareItem(new MyRecommendAdapter(mine, Arrays.asList(mine.recommendList.get(0), new MyRecommendData())),
                grid, R.id.tv_item_collect_count, R.id.tv_item_collect_title, R.id.sdv_item_collect_big_pic);
    }

    @Test
    public void myCommentsNewestFirstByPagesOfTen() {
        login();
        // Comments for s1 to s11 are posted in order, so comment 11 is newest and leads page 1,
        // and page 2 holds only comment 1.
        for (int i = 1; i <= 11; i++) {
            api(ApiRequestFactory.buildCommentAddRequest("s" + i, "评论" + i, "s" + i));
        }
        MyCommentActivity mine = fromMyTab(R.id.tv_fragment3_my_comment, MyCommentActivity.class);
        TestSupport.waitFor("page 1", () -> mine.comments.size() == 10);
        assertEquals("评论11", mine.comments.get(0).getContent());
        ListView list = (ListView) mine.findViewById(R.id.lv_activity_my_comment_content);
        // The load-more control sits in the list's last adapter row, so that row's view is built
        // and its button clicked directly.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.load_more_lab_view).performClick();
        TestSupport.waitFor("page 2", () -> mine.comments.size() == 11);
        assertEquals("评论1", mine.comments.get(10).getContent());
        // In this list, position 1 opens comments[1], the second comment.
        list.performItemClick(null, 1, 0);
        assertEquals(mine.comments.get(1).getUrl(), openedUrl(mine));
        rowReusedForABareItem(new MyCommentAdapter(mine, Arrays.asList(mine.comments.get(0), new MyCommentData())), list,
                R.id.tv_op_time, R.id.sdv_from_user_pic, R.id.tv_from_user_name, R.id.sdv_good_pic, R.id.sdv_good_title);
    }

    @Test
    public void aStaleLoginShowsTheErrorPage() {
        // Signs in locally with a token the stub server does not accept, so the list request fails
        // with the login-expired toast.
        LoginManager.getInstance().loginWithPhone("13800000001", "spring01", "stale-token");
        MyLikeActivity likes = fromMyTab(R.id.tv_fragment3_my_like, MyLikeActivity.class);
        TestSupport.waitFor("the error page",
                () -> likes.findViewById(R.id.rl_activity_my_like_error_page).getVisibility() == View.VISIBLE);
        assertEquals("登陆状态失效,请退出并重新登陆", ShadowToast.getTextOfLatestToast());
    }
}
