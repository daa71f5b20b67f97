/*
 * Exercises the login screen against the stub server through QQ, WeChat and phone with password,
 * then checks the login type each path records. Each sign-in is awaited on the shared LoginManager
 * until it holds a profile and a server token. Local checks of phone and password are read from
 * toast texts, and server refusals are confirmed by counting login requests. The application and
 * LoginManager outlive a test in this JVM, so setUp clears the WeChat API field and tearDown waits
 * for background jobs before logging out.
 */
package com.evrovan.baby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.wxapi.WXEntryActivity;
import com.evrovan.baby.wxapi.WXEntryActivityShareTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        Routes.get().reset();
        BabyApplication.wxApi = null; // made for this test's application, as for the process's one
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The app's data outlives a test in this JVM: let the sign-in's jobs end, then sign out. */
    @After
    public void tearDown() {
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
        LoginManager.getInstance().logout();
    }

    /**
     * Fills both fields and presses the login button, as a user would, so the screen's own
     * validation runs before any request.
     */
    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_activity_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_activity_login_passcode)).setText(password);
        activity.findViewById(R.id.tv_activity_login_login).performClick();
    }

    /** Waits for the user's nickname and server token, as notifyLogin and the profile give them. */
    private static void waitForProfile(String nickname) {
        LoginManager manager = LoginManager.getInstance();
        // The wait ends only when user info, a non-empty token and a display name starting with
        // the nickname are all present, so the assertions after it never see a half-finished
        // sign-in.
        TestSupport.waitFor("the profile and token", () -> manager.getUserInfo() != null
                && !TextUtils.isEmpty(manager.getSogouToken()) && manager.getDisplayName().startsWith(nickname));
    }

    @Test
    public void qqLoginStoresTheProfileAndServerToken() {
        // Logging the QQ client out first sends the button down the fresh-login path; the next
        // test starts from a session that is still valid.
        BabyApplication.getTencent().logout(activity);
        activity.findViewById(R.id.iv_activity_login_qq).performClick();
        TestSupport.waitFor("the login", activity::isFinishing);
        waitForProfile("QQ用户");
        LoginManager manager = LoginManager.getInstance();
        // The QQ path records login type 2, and the account it stores is the QQ user's openid.
        assertEquals(2, manager.getLoginType());
        assertEquals(manager.getUser().getOpenid(), manager.getAccount());
        assertTrue(manager.getUserInfo().getHeadimgurl().startsWith("http"));
        assertTrue(BabyApplication.getTencent().isSessionValid());
    }

    @Test
    public void qqLoginWhileAnEarlierQqSessionIsStillValid() {
        BabyApplication.getTencent().login(activity, "all", null);
        activity.findViewById(R.id.iv_activity_login_qq).performClick();
        TestSupport.waitFor("the login", activity::isFinishing);
        waitForProfile("QQ用户");
        assertEquals(2, LoginManager.getInstance().getLoginType());
    }

    @Test
    public void weChatLoginTradesTheClientsCodeForTokens() {
        // Makes WeChat appear installed at the given API level, so tapping the button starts
        // WXEntryActivity, as asserted below.
        WXEntryActivityShareTest.installWeChat(0x21020001);
        activity.findViewById(R.id.iv_activity_login_wx).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), request.getComponent().getClassName());
        // Running WXEntryActivity on the request plays the client's part. Its answer arrives as
        // another started WXEntryActivity intent, which is found below and run to finish the code
        // exchange.
        Robolectric.buildActivity(WXEntryActivity.class, request).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda hand back the found intent, since a lambda may only
        // capture effectively final locals.
        Intent[] answer = new Intent[1];
        TestSupport.waitFor("WeChat's answer", () -> (answer[0] = nextEntry(app)) != null);
        Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup();
        TestSupport.waitFor("the login", activity::isFinishing);
        waitForProfile("微信用户");
        assertEquals(1, LoginManager.getInstance().getLoginType());
    }

    private static Intent nextEntry(ShadowApplication app) {
        Intent next;
        // Drains the application's queue of started activities and returns the first
        // WXEntryActivity intent, or null once the queue is empty. Other entries, including those
        // with no component, are consumed and lost.
        while ((next = app.getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(WXEntryActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void phoneLoginSignsInAndStartsThePull() {
        login("13800000001", "spring01");
        TestSupport.waitFor("the login", activity::isFinishing);
        LoginManager manager = LoginManager.getInstance();
        assertEquals("13800000001", manager.getAccount());
        // Phone sign-in records login type 3. The alarm checked below is the scheduled pull the
        // test name refers to.
        assertEquals(3, manager.getLoginType());
        assertFalse(manager.getSogouToken().isEmpty());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getNextScheduledAlarm() != null);
    }

    @Test
    public void phoneAndPasswordRulesAndAWrongPassword() {
        // Each row is phone, password and expected toast. An empty phone and an empty password
        // each have their own message. A 12 prefix, a ten-digit number and a five-character
        // password share the general message. The request count below shows none of these reached
        // the server.
        String[][] refused = {{"", "spring01", "请输入手机号码"}, {"13800000001", "", "请填写密码"},
                {"12800000001", "spring01", "请输入正确的手机号和密码"}, {"1380000000", "spring01", "请输入正确的手机号和密码"},
                {"13800000001", "12345", "请输入正确的手机号和密码"}};
        // Takes a baseline, since login requests from other tests may already be counted on the
        // same server.
        long sent = loginCalls();
        for (String[] r : refused) {
            login(r[0], r[1]);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        login("13800000001", "spring02");
        TestSupport.waitFor("the answer", () -> "用户不存在或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 1, loginCalls());
        login("19900000001", "spring01"); // a newer prefix is asked of the server too
        // The wait is on the request count, not a toast, showing the 19 prefix passes the local
        // checks. The server still refuses it, so nobody ends up logged in and the screen stays
        // open.
        TestSupport.waitFor("the second answer", () -> loginCalls() == sent + 2);
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    private static long loginCalls() {
        // Counts every recorded request to the login path on the stub server, whatever its answer
        // was.
        return TestSupport.server().calls().stream().filter(c -> c.path.equals("/api/user/login")).count();
    }
}
