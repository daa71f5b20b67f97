/*
 * Opens the profile page two ways: from the avatar on the signed-in user's tab, and from a web
 * page's show_userPage action. Each test then waits for the stub server's profile and collection
 * list and checks the name, baby age, count label and item clicks. An id with no user behind it
 * must give the empty view and a count of zero.
 */
package com.evrovan.baby.activities;

import static com.evrovan.baby.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.evrovan.baby.AppConfig;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.util.BabyAgeUtils;
import com.evrovan.baby.web.WebActionTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test resets the stub server's routes, so data added by other tests, such as likes
        // or comments, cannot change the list sizes asserted here.
        TestSupport.server();
        Routes.get().reset();
    }

    @Test
    public void ownHomePageFromTheProfilePicture() {
        login();
        HomePageActivity home = fromMyTab(R.id.sdv_fragment3_avatar, HomePageActivity.class);

        // Waits on both the name and the list size, since the checks below need the profile and
        // the collection together.
        TestSupport.waitFor("the profile and list", () -> home.usernameText.getText().toString().equals("小雨妈妈")
                && home.recommendList.size() == 5);
        // The age text is compared with the formatter's own output rather than a fixed string, so
        // the check holds whatever today's date is.
        assertEquals(BabyAgeUtils.formatBabyAge("2016-03-12"), home.descriptionText.getText().toString());
        assertEquals("(5)", text(home, R.id.tv_fragment3_collect_count));
        GridView grid = (GridView) home.findViewById(R.id.gv_fragment_my_collect);
        grid.performItemClick(null, 2, 0); // the first item, below the header row
        assertEquals(home.recommendList.get(0).getUrl(), openedUrl(home));
    }

    @Test
    public void anotherUsersPageFromTheWebAndAnUnknownUser() {
        // Uses a detail page's JavaScript bridge to ask for another user's page; the started
        // HomePageActivity is then taken from that page and run.
        ShowDetailActivity page = WebActionTest.detail(WebActionTest.ITEM);
        WebActionTest.js(page, "{'type':'show_userPage','userid':'13800000002'}");
        HomePageActivity home = started(page, HomePageActivity.class);
        TestSupport.waitFor("the profile and list", () -> home.usernameText.getText().toString().equals("豆豆爸爸")
                && home.recommendList.size() == 4);
        assertEquals("(4)", text(home, R.id.tv_fragment3_collect_count));

        // Builds the page directly from an intent holding the user id extra, skipping navigation;
        // this id has no profile or list on the stub server.
        HomePageActivity nobody = Robolectric.buildActivity(HomePageActivity.class,
                new Intent().putExtra(AppConfig.homePageUserIdKey, "13900000000")).setup().get();
        TestSupport.waitFor("the empty page",
                () -> nobody.findViewById(R.id.rl_fragment3_collect_empty).getVisibility() == View.VISIBLE);
        assertEquals("(0)", text(nobody, R.id.tv_fragment3_collect_count));
    }
}
