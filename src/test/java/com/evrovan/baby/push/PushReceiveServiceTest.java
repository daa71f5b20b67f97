/*
 * Follows a push from the push client to a notification. The client delivers a message, the
 * application starts PushReceiveService with it, and the service shows a notification whose tap
 * opens ShowPushActivity with the message JSON. The test then calls PushNotifier directly with
 * different version and channel conditions to check which messages are shown.
 */
package com.evrovan.baby.push;

import static com.evrovan.baby.msg.PullMessageServiceTest.notifications;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrovan.baby.TestSupport;
import com.evrovan.baby.activities.MainActivity;
import com.evrovan.baby.activities.ShowPushActivity;
import com.evrovan.udp.push.PushManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushReceiveServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The summary and url are fixed; only the title and the two conditions vary between calls.
     */
    static String payload(String title, String version, String channel) {
        PushMsg msg = new PushMsg();
        msg.setPushTitle(title);
        msg.setPushSummary("快来看看");
        msg.setPushUrl("http://h.example/#/detail?id=7");
        msg.setVersionCondition(version);
        msg.setChannelCondition(channel);
        return new Gson().toJson(msg);
    }

    @Test
    public void aPushedMessageShowsANotificationThatOpensThePushPageWhenItsConditionsMatch() {
        String json = payload("新品", "*", "*;");
        // A fresh id on each run, so the client does not treat the message as one it has already
        // delivered.
        String id = "m" + System.nanoTime();
        // the push client hands the message on once the application has started it
        TestSupport.waitFor("the push client", () -> PushManager.deliverMessage("app", id, json)
                && shadowOf(app).peekNextStartedService() != null);
        // Takes the started service intent off the queue, then runs it through create and
        // onStartCommand.
        Intent received = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PushReceiveService.class, received).create().startCommand(0, 1);

        assertEquals(json, notifications(app).get("新品").getStringExtra("push_json"));
        // the receipt was reported, so the client does not hand the message on again
        assertFalse(PushManager.deliverMessage("app", id, json));

        // the version and channel conditions decide whether it shows
        PushNotifier notifier = new PushNotifier(app);
        notifier.showNotification(payload("a", "2.5.0;2.6.0", "*;"));
        notifier.showNotification(payload("b", "*", "other;"));
        notifier.showNotification(payload("c", "2.6.0;2.6.1", "other;official"));
        notifier.showNotification(payload("d", null, null), true);
        Map<String, Intent> shown = notifications(app);
        // Three shown means a and b were dropped and c was kept; d has no conditions and opens
        // MainActivity.
        assertEquals(3, shown.size());
        assertEquals(ShowPushActivity.class.getName(), shown.get("新品").getComponent().getClassName());
        assertEquals(ShowPushActivity.class.getName(), shown.get("c").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shown.get("d").getComponent().getClassName());
    }
}
