/*
 * Tests the message screen against messages that are put on the stub server for the phone user
 * signed in by setUp, then fetched by the alarm's pull. It covers the order of the personal list,
 * the system-message entry and the tab's red dot. It also covers paging over one snapshot that
 * ignores messages pulled while the user browses, and the message cache answering a repeated
 * request for a page. tearDown waits for background jobs so late answers stay in this test.
 */
package com.evrovan.baby.activities;

import static com.evrovan.baby.fragment.MyFragmentTest.main;
import static com.evrovan.baby.fragment.MyFragmentTest.myTab;
import static com.evrovan.baby.fragment.MyFragmentTest.rowReusedForABareItem;
import static com.evrovan.baby.fragment.MyFragmentTest.text;
import static com.evrovan.baby.msg.PullMessageServiceTest.message;
import static com.evrovan.baby.msg.PullMessageServiceTest.pullAsTheAlarmDoes;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.adapter.MessageAdapter;
import com.evrovan.baby.db.MessageCache;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.db.gen.Message;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.web.ActionData;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    /**
     * Message times are seconds since the epoch, offset from this instant so their order is set by
     * the offsets alone.
     */
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        Routes.get().reset();
        // Every test runs as this phone user, the same id the messages are added for on the stub
        // server.
        LoginManager.getInstance().loginWithPhone("13800000001", "spring01", "");
    }

    /** The screens' late answers land in this test, not in the next one's start. */
    @After
    public void tearDown() {
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
    }

    @Test
    public void myMessagesShowNewestFirstAndReadingUpdatesTheCounts() {
        Routes.get().addMessage("13800000001", message("3", "3", "甲", now - 5));
        Routes.get().addMessage("13800000001", message("1", "2", "乙", now - 1));
        Routes.get().addMessage("13800000001", message("1", "5", "新活动", now + 60));
        pullAsTheAlarmDoes();

        MainActivity main = main();
        myTab(main);
        // Tapping the notification icon on the personal tab starts MyMessageActivity; its intent
        // is taken from the main activity and run for real.
        main.findViewById(R.id.iv_fragment3_notifaction).performClick();
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Waits for both the two personal messages and the system entry, since the checks below
        // read both.
        TestSupport.waitFor("the messages", () -> activity.messageList.size() == 2
                && activity.findViewById(R.id.sys_msg_entry_layout).getVisibility() == View.VISIBLE);
        // Newest first: the message at now-1 comes before the one at now-5.
        assertEquals("乙", activity.messageList.get(0).getFrom_username());
        assertEquals("3", text(activity, R.id.sys_msg_count));
        assertEquals("新活动", text(activity, R.id.sys_msg_first_title));
        // the personal messages are read now: the red dot counts the three system messages
        TestSupport.waitFor("the counts", () -> "3".equals(text(main, R.id.vs_navigation_bar_my_red_dot)));

        // List positions include header views, so the header count is added first; the extra 1
        // selects the second row, the older message, whose detail URL carries its id.
        activity.messageListView.performItemClick(null, activity.messageListView.getHeaderViewsCount() + 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://h.example/#/detail?id=甲",
                new Gson().fromJson(detail.getStringExtra("web_action_json"), ActionData.class).getUrl());
        rowReusedForABareItem(new MessageAdapter(activity, Arrays.asList(activity.messageList.get(0), new Message())),
                activity.messageListView, R.id.tv_op_text, R.id.tv_op_time, R.id.tv_from_user_name, R.id.sdv_good_title);
    }

    @Test
    public void pagesOfTenOverOneSnapshotAndAgainOnTheNextVisit() {
        // Adds 23 messages, u0 to u22, at now+0 to now+22. That gives pages of 10, 10 and 3, and
        // newest first puts u22 first and u0 last.
        for (int i = 0; i < 23; i++) {
            Routes.get().addMessage("13800000001", message("1", "3", "u" + i, now + i));
        }
        pullAsTheAlarmDoes();
        ActivityController<MyMessageActivity> controller = Robolectric.buildActivity(MyMessageActivity.class).setup();
        MyMessageActivity activity = controller.get();
        TestSupport.waitFor("page 0", () -> activity.messageList.size() == 10);
        // a message pulled meanwhile stays out of the later pages of this snapshot
        Routes.get().addMessage("13800000001", message("1", "3", "late", now + 99));
        pullAsTheAlarmDoes();

        // Each onLoadMore call asks for the next page, as scrolling to the end would.
        MyMessageLoadMoreListener more = new MyMessageLoadMoreListener(activity);
        more.onLoadMore();
        TestSupport.waitFor("page 1", () -> activity.messageList.size() == 20);
        more.onLoadMore();
        TestSupport.waitFor("page 2", () -> activity.messageList.size() == 23);
        // Twenty-three distinct names show that no page repeated or skipped a message, and that
        // the late message did not join this snapshot.
        assertEquals(23, activity.messageList.stream().map(Message::getFrom_username).distinct().count());
        assertEquals("u22", activity.messageList.get(0).getFrom_username());
        assertEquals("u0", activity.messageList.get(22).getFrom_username());
        // Tearing the first screen down fully makes the next visit take a new snapshot, which now
        // starts with the late message at now+99.
        controller.pause().stop().destroy();

        MyMessageActivity again = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        TestSupport.waitFor("page 0 again", () -> again.messageList.size() == 10);
        assertEquals("late", again.messageList.get(0).getFrom_username());
    }

    @Test
    public void aPageAskedForAgainOnceItArrivedLoadsAgain() {
        Routes.get().addMessage("13800000001", message("1", "3", "u", now));
        pullAsTheAlarmDoes();
        // A thread-safe list, because the test thread polls it while the cache's callbacks add to
        // it.
        List<Integer> pages = new CopyOnWriteArrayList<>();
        MessageCache.getInstance().setListener(new MessageCache.MessageCallback() {
            public void onCursor(int pageCount, long cursor) {
            }

            public void onSuccess(int id, List<Message> messages) {
                // the next screen asks for page 0 as soon as this one has it
                if (pages.add(id) && pages.size() == 1) {
                    MessageCache.getInstance().startLoadPersonal(0, -1L);
                }
            }

            public void onError(int id, ErrorMsg msg) {
            }
        });
        MessageCache.getInstance().startLoadPersonal(0, -1L);
        // A second success for page 0 shows that a page already delivered can be loaded again.
        TestSupport.waitFor("page 0 twice", () -> pages.size() >= 2);
    }
}
