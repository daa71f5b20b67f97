/*
 * Tests the hot-product list screen against the stub server. A tap must recommend the item by
 * starting RecommendActivity with the item's URL and its source, and the header search must open
 * the suggestion page. Scrolling the list past a marker must swap the title bar for the search
 * bar. Offline, the list must be rebuilt from the last load's cache and a network toast shown.
 */
package com.evrovan.baby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.pojo.QuickShareData;
import com.evrovan.baby.web.WebActionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickShareActivityTest {

    private static QuickShareActivity open() {
        QuickShareActivity activity = Robolectric.buildActivity(QuickShareActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // Waits until the list holds more than one row, which shows the server's answer has been
        // loaded.
        TestSupport.waitFor("the hot list", () -> list.getCount() > 1);
        return activity;
    }

    @Test
    public void hotProductsAreListedAndATapRecommendsOne() {
        TestSupport.server();
        QuickShareActivity activity = open();
        ListView list = activity.findViewById(R.id.list_view);
        // The same position is read from the list and from the adapter's view, so the row's title
        // must match the item's data.
        QuickShareData second = (QuickShareData) list.getItemAtPosition(2);
        assertEquals(second.getTitle(), ((TextView) list.getAdapter().getView(2, null, list)
                .findViewById(R.id.rl_title_fragment_list)).getText().toString());

        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        Intent recommend = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), recommend.getComponent().getClassName());
        assertEquals(second.getUrl(), recommend.getStringExtra("url"));
        assertEquals("quick_list", recommend.getStringExtra("from_where"));
        // The tap also sets RecommendActivity's static image source, which must be 2 for this
        // list.
        assertEquals(2, RecommendActivity.imageSource);

        activity.findViewById(R.id.header_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowDetailActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getStringExtra("web_action_json").contains("#/suggestion"));
    }

    @Test
    public void scrollingTheHeaderUnderTheTitleSwapsInTheSearchBar() {
        TestSupport.server();
        QuickShareActivity activity = open();
        ListView list = activity.findViewById(R.id.list_view);
        View title = activity.findViewById(R.id.tltle_top);
        View searchBar = activity.findViewById(R.id.rl_top);
        // A one-pixel scroll keeps the title bar visible. The next scroll, measured after it,
        // moves the flag's top from flag[1] to title height minus 2, just inside the title, which
        // must swap the bars.
        list.scrollListBy(1);
        assertEquals(View.VISIBLE, title.getVisibility());
        int[] flag = new int[2];
        activity.findViewById(R.id.tv_flag).getLocationInWindow(flag);
        list.scrollListBy(flag[1] - title.getHeight() + 2);
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        assertEquals(View.INVISIBLE, title.getVisibility());
    }

    @Test
    public void offlineTheListComesFromTheCacheOfTheLastLoad() {
        TestSupport.server();
        open();
        // Going offline after one successful open leaves that load in the cache for the second
        // screen to list.
        WebActionTest.offline();
        QuickShareActivity offline = Robolectric.buildActivity(QuickShareActivity.class).setup().get();
        // Idling the main looper lets the failed request be handled before the toast and the list
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前无网络，请稍后重试", ShadowToast.getTextOfLatestToast());
        ListView list = offline.findViewById(R.id.list_view);
        assertTrue(list.getCount() > 1);
    }
}
