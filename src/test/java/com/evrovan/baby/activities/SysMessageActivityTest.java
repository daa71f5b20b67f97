/*
 * Checks the system-message list: after login, messages pulled from the stub server show a count
 * of 2 on MyMessageActivity. Opening SysMessageActivity marks them read, and tapping a message
 * with a URL opens ShowPushActivity with that message's JSON. The loads are asynchronous, so the
 * tests poll with TestSupport.waitFor. The second test covers a cache that answers empty first and
 * gets its first page afterwards.
 */
package com.evrovan.baby.activities;

import static com.evrovan.baby.msg.PullMessageServiceTest.pullAsTheAlarmDoes;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.db.MessageCache;
import com.evrovan.baby.db.gen.Message;
import com.evrovan.baby.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class SysMessageActivityTest {

    @Test
    public void systemMessagesAreReadAndOpenTheirPushPage() throws Exception {
        TestSupport.server();
        Routes.get().reset();
        LoginManager.getInstance().loginWithPhone("13800000002", "spring02", "");
        // Pulls the messages before any screen opens, so the count is there on the first load.
        pullAsTheAlarmDoes();
        MyMessageActivity my = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        // The count is set off the main path, so the test polls until the view shows before
        // reading "2".
        TestSupport.waitFor("the system entry", () -> my.sysMsgCountView.getVisibility() == View.VISIBLE);
        assertEquals("2", my.sysMsgCountView.getText().toString());

        my.findViewById(R.id.sys_msg_entry_layout).performClick();
        SysMessageActivity activity = Robolectric.buildActivity(SysMessageActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("the list", () -> activity.messages.size() == 2);
        // Opening the list marks both messages read. The still-open MyMessageActivity hides its
        // count, and the cache's unread count drops to 0.
        TestSupport.waitFor("the counts", () -> my.sysMsgCountView.getVisibility() != View.VISIBLE);
        assertEquals(0, MessageCache.getInstance().getUnreadCount());

        // The test does not rely on the order of the two messages. It picks the row whose URL is
        // not empty, and the other row is the one without a page.
        int row = activity.messages.get(0).getUrl().isEmpty() ? 1 : 0;
        Message withPage = activity.messages.get(row);
        ListView list = (ListView) activity.findViewById(R.id.load_more_listview);
        list.performItemClick(null, row, 0);
        Intent push = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPushActivity.class.getName(), push.getComponent().getClassName());
        // The push screen gets the message's title_control as its push JSON, and the flag marking
        // a start from the system-message list.
        assertEquals(withPage.getTitle_control(), push.getStringExtra("push_json"));
        assertTrue(push.getBooleanExtra("intent_key_from_sys_notification", false));

        // a message without a url only counts the tap
        list.performItemClick(null, 1 - row, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPageAfterTheEmptyCacheShowsTheList() throws Exception {
        TestSupport.server();
        Routes.get().reset();
        LoginManager.getInstance().loginWithPhone("13800000002", "spring02", "");
        // Empties the cache, so the first answer is empty and the list is hidden as GONE.
        MessageCache.getInstance().clearAll();
        SysMessageActivity activity = Robolectric.buildActivity(SysMessageActivity.class).setup().get();
        View list = activity.findViewById(R.id.load_more_listview);
        TestSupport.waitFor("the empty text", () -> list.getVisibility() == View.GONE);
        // messages pulled meanwhile: the first page comes after the empty cache's answer
        pullAsTheAlarmDoes();
        // Loads the first page from the cache after the messages were pulled. The screen must then
        // show the list and hide its empty text, even though an empty answer came first.
        MessageCache.getInstance().startLoadSystem(0, -1L);
        TestSupport.waitFor("the list", () -> activity.messages.size() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.msg_empty).getVisibility());
    }
}
