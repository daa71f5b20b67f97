/*
 * Drives FavoriteUtils, FollowHelper and LikeUtils against one feed row of the home tab. It checks
 * which answers change the row's counts and flags, and which only toast or send the user to login.
 * Requests run in turn, so waiting for a later answer proves the earlier ones have landed. The row
 * object held by the screen is what is checked, and the stored copy is read once at the end to see
 * that it agrees.
 */
package com.evrovan.baby.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.activities.LoginActivity;
import com.evrovan.baby.activities.MainActivity;
import com.evrovan.baby.db.DbManager;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.fragment.HomeTabTest;
import com.evrovan.baby.fragment.MyFragmentTest;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.web.ActionData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import stubserver.Routes;

/** The result codes of like, follow and collect, and what a feed row keeps on each. */
@RunWith(RobolectricTestRunner.class)
public class LikeUtilsTest {

    /**
     * Also called partway through the test to go back online. It first waits for the job manager's
     * queued jobs, so an answer still pending is taken while offline, and only then drops the
     * OFFLINE interceptor. Removing an interceptor that is not in the list just returns false.
     */
    @After
    public void online() {
        // the screens' late answers land in this test, not in the next one's start
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
        HttpClientManager.getInstance().getOkHttpClient().interceptors().remove(HomeTabTest.OFFLINE);
    }

    @Test
    public void failuresRepeatsAndTokenErrorsLeaveTheRow() throws IOException {
        MainActivity activity = HomeTabTest.start();
        List<Item> items = HomeTabTest.selectedItems(activity);
        // The row at index 1 is used throughout, and the database check at the end reads index 1
        // as well.
        Item s2 = items.get(1);
        // Logs in after the screen has loaded, so the actions below carry a token the server knows
        // until Routes.get().reset() makes it forget that token.
        MyFragmentTest.login();
        ActionData data = new ActionData();
        data.setFollowingid(s2.getUserid());
        data.setUrl(s2.getUrl());
        data.setK("s2");
        data.setAuthorid(s2.getAuthorid());

        // collecting twice: the second answer (already collected) changes nothing
        FavoriteUtils.addFavoriteAction(activity, data);
        TestSupport.waitFor("the collect", () -> "1".equals(s2.getCollectCount()));
        FavoriteUtils.addFavoriteAction(activity, data);

        // following: done, then already done; unfollowing without a network fails as an unfollow
        FollowHelper.follow(activity, data);
        TestSupport.waitFor("the follow", () -> "1".equals(s2.getIsFollow()));
        // requests run in turn, so the repeated collect's answer has arrived
        assertEquals("1", s2.getCollectCount());
        assertEquals("1", s2.getIsCollect());
        FollowHelper.follow(activity, data);
        TestSupport.waitFor("already followed", () -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
        HttpClientManager.getInstance().getOkHttpClient().interceptors().add(HomeTabTest.OFFLINE);
        FollowHelper.unfollow(activity, data);
        TestSupport.waitFor("the failed unfollow", () -> "取消关注失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", s2.getIsFollow());
        // This like goes out while offline and is one of the two that must not count. online()
        // then waits for its job to finish before the interceptor is removed.
        LikeUtils.likeItem(activity, s2);
        online();

        // a token the server no longer knows sends the user to login; neither like counted
        Routes.get().reset();
        // Clears activities started earlier, so the peek below can only see the login that this
        // like starts.
        shadowOf(activity).clearNextStartedActivities();
        LikeUtils.likeItem(activity, s2);
        TestSupport.waitFor("the login", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.hasExtra("tokenError"));
        // Neither the offline like nor the refused one changed anything. The in-memory row and the
        // stored row both still show 0 agrees.
        assertEquals("0", s2.getAgreeCount());
        assertEquals("0", s2.getIsAgree());
        assertEquals("0", DbManager.getInstance().loadItems().get(1).getAgreeCount());
    }
}
