/*
 * Runs PullMessageService the way its repeating alarm would and checks three things: what it
 * stores, the unread counts the screen shows, and which notifications appear and what each opens.
 * Messages are queued on the stub server for a phone user, and the pull is scheduled through
 * ServiceAlarmScheduler. runScheduledPull then starts the service from the alarm's saved intent
 * and waits until its worker thread has ended. The static helpers message, notifications and
 * alarmFor are also used by other test classes.
 */
package com.evrovan.baby.msg;

import static com.evrovan.baby.fragment.MyFragmentTest.main;
import static com.evrovan.baby.fragment.MyFragmentTest.myTab;
import static com.evrovan.baby.fragment.MyFragmentTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.activities.MainActivity;
import com.evrovan.baby.activities.ShowPushActivity;
import com.evrovan.baby.db.MessageCache;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.push.PushMsg;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Map;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class PullMessageServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        Routes.get().reset();
    }

    /** A message as the server hands it; url and info come from the sender's name. */
    public static JsonObject message(String pos, String type, String from, long time) {
        // Each pair becomes a string property; an empty sender gives an empty url, and the title
        // is t plus the type, so a type-4 message has the title t4.
        JsonObject m = new JsonObject();
        for (String[] f : new String[][]{{"msg_pos", pos}, {"msg_type", type}, {"from_username", from}, {"info", from},
                {"title", "t" + type}, {"url", from.isEmpty() ? "" : "http://h.example/#/detail?id=" + from}}) {
            m.addProperty(f[0], f[1]);
        }
        // create_time is sent as a string as well.
        m.addProperty("create_time", String.valueOf(time));
        return m;
    }

    /** The notifications shown: each title with the intent its tap opens. */
    public static Map<String, Intent> notifications(Context app) {
        // Keyed by title, so two notifications with the same title leave only one entry.
        Map<String, Intent> shown = new HashMap<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            // The intent a tap opens is the one saved in the notification's content PendingIntent.
            shown.put(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString(), shadowOf(n.contentIntent).getSavedIntent());
        }
        return shown;
    }

    static ScheduledAlarm alarmFor(Context app, Class<?> target) {
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Matches the alarm's target by class name; the first match is returned, and null
            // means no such alarm is scheduled, which tests assert directly.
            if (target.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Starts the service as its 30 s alarm does, and waits for its worker. The service is kept
     * reachable meanwhile, as the system keeps a started one: its worker holds it only weakly.
     */
    static void runScheduledPull(Context app) {
        ScheduledAlarm alarm = alarmFor(app, PullMessageService.class);
        // The 30 passed to startRepeatingService is in seconds, so the repeat interval is 30000
        // ms.
        assertEquals(30000, alarm.getIntervalMs());
        Intent start = shadowOf(alarm.operation).getSavedIntent();
        // create only builds the service; onStartCommand is called by hand with the alarm's intent
        // to start the pull.
        PullMessageService service = Robolectric.buildService(PullMessageService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // Polls until no WorkerThread is alive anywhere in the JVM, which marks the end of the
        // pull.
        TestSupport.waitFor("the pull", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof PullMessageService.WorkerThread));
        Reference.reachabilityFence(service);
    }

    /** Schedules the pull as a login does and runs it. */
    public static void pullAsTheAlarmDoes() {
        Context app = RuntimeEnvironment.getApplication();
        // The same 30 s schedule that a login sets up.
        ServiceAlarmScheduler.startRepeatingService(app, 30, PullMessageService.class, "com.evrovan.baby.msg.PullMessageService");
        runScheduledPull(app);
    }

    /** The screens' late answers land in this test, not in the next one's start. */
    @After
    public void tearDown() {
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
    }

    @Test
    public void pullStoresNotifiesAndSetsTheUnreadCounts() {
        // The main screen and its My tab are built before the pull, so the red dot and count it
        // updates are live views.
        MainActivity main = main();
        myTab(main);
        LoginManager.getInstance().loginWithPhone("13800000001", "spring01", "");
        // One message at position 3 and of type 3, queued for this user on the stub.
        Routes.get().addMessage("13800000001", message("3", "3", "小米妈妈", 1));

        pullAsTheAlarmDoes();

        // stored: the like and the two seed system messages; notified: those with msg_pos 3
        TestSupport.waitFor("the red dot", () -> "3".equals(text(main, R.id.vs_navigation_bar_my_red_dot)));
        // Three unread in all, two of them system messages.
        assertEquals("3", text(main, R.id.tv_fragment3_notifaction_count));
        assertEquals(2, MessageCache.getInstance().getSystemUnreadCount());
        Map<String, Intent> shown = notifications(app);
        // Two notifications; the like's tap opens ShowPushActivity.
        assertEquals(2, shown.size());
        assertEquals(ShowPushActivity.class.getName(), shown.get("小米妈妈赞了你").getComponent().getClassName());

        // the server hands each message once: a second pull adds nothing
        pullAsTheAlarmDoes();
        assertEquals(3, MessageCache.getInstance().getUnreadCount());
        assertEquals(2, notifications(app).size());
    }

    @Test
    public void positionsAndTypesDecideWhatIsStoredAndHowItOpens() {
        // KeepLiveReceiver (re)starts the pull once a user is logged in
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // With nobody logged in, the broadcast schedules no pull.
        assertNull(alarmFor(app, PullMessageService.class));

        LoginManager.getInstance().loginWithPhone("13800000002", "spring02", "");
        // Position 2, type 4 and an empty sender, so this message has no url.
        Routes.get().addMessage("13800000002", message("2", "4", "", 1));
        // This message has no position at all.
        Routes.get().addMessage("13800000002", message("", "2", "x", 1));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the alarm that the second broadcast set up.
        runScheduledPull(app);

        // msg_pos 2 is only notified, one without msg_pos dropped
        assertEquals(2, MessageCache.getInstance().getUnreadCount());
        Map<String, Intent> shown = notifications(app);
        // Two notifications; the loop below keeps the one whose tap opens MainActivity.
        assertEquals(2, shown.size());
        // a system message without title_control gets the default, without url opens MainActivity
        Intent main = null;
        for (Intent intent : shown.values()) {
            if (MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                main = intent;
            }
        }
        // The push_json extra carries a PushMsg whose summary is the t4 title that message() gave
        // the type-4 message.
        assertEquals("t4", new Gson().fromJson(main.getStringExtra("push_json"), PushMsg.class).getPushSummary());
    }
}
