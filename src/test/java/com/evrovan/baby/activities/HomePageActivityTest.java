package com.evrovan.baby.activities;

import static com.evrovan.baby.fragment.MyFragmentTest.footer;
import static com.evrovan.baby.fragment.MyFragmentTest.login;
import static com.evrovan.baby.fragment.MyFragmentTest.myTab;
import static com.evrovan.baby.fragment.MyFragmentTest.next;
import static com.evrovan.baby.fragment.MyFragmentTest.tapFooter;
import static com.evrovan.baby.fragment.MyFragmentTest.text;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.evrovan.baby.AppConfig;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.util.BabyAgeUtils;
import com.evrovan.baby.web.ActionData;
import com.evrovan.baby.web.WebActionTest;
import com.google.gson.Gson;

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
        TestSupport.server();
        Routes.get().reset();
    }

    @Test
    public void ownHomePageFromTheProfilePicture() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        myTab(main);
        main.findViewById(R.id.sdv_fragment3_avatar).performClick();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next(main, HomePageActivity.class))
                .setup().get();

        TestSupport.waitFor("the profile and list", () -> home.usernameText.getText().toString().equals("小雨妈妈")
                && home.recommendList.size() == 5);
        assertEquals(BabyAgeUtils.formatBabyAge("2016-03-12"), home.descriptionText.getText().toString());
        assertEquals("(5)", text(home, R.id.tv_fragment3_collect_count));
        GridView grid = (GridView) home.findViewById(R.id.gv_fragment_my_collect);
        assertEquals("已经加载了全部数据", footer(grid));
        tapFooter(grid);
        TestSupport.waitFor("no second page", () -> home.recommendList.size() == 5);

        grid.performItemClick(null, 2, 0); // the first item, below the header row
        Intent detail = next(home, ShowDetailActivity.class);
        assertEquals(home.recommendList.get(0).getUrl(),
                new Gson().fromJson(detail.getStringExtra("web_action_json"), ActionData.class).getUrl());
    }

    @Test
    public void anotherUsersPageFromTheWebAndAnUnknownUser() {
        ShowDetailActivity page = WebActionTest.detail(WebActionTest.ITEM);
        WebActionTest.js(page, "{'type':'show_userPage','userid':'13800000002'}");
        Intent intent = next(page, HomePageActivity.class);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        TestSupport.waitFor("the profile and list", () -> home.usernameText.getText().toString().equals("豆豆爸爸")
                && home.recommendList.size() == 4);
        assertEquals("(4)", text(home, R.id.tv_fragment3_collect_count));

        HomePageActivity nobody = Robolectric.buildActivity(HomePageActivity.class,
                new Intent().putExtra(AppConfig.homePageUserIdKey, "13900000000")).setup().get();
        TestSupport.waitFor("the empty page",
                () -> nobody.findViewById(R.id.rl_fragment3_collect_empty).getVisibility() == View.VISIBLE);
        assertEquals("(0)", text(nobody, R.id.tv_fragment3_collect_count));
    }
}
