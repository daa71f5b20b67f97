/*
 * Exercises LoginManager against the stub server in three cases: restoring a saved WeChat login at
 * init, signing out from the settings screen, and recovering after the server revokes a token.
 * Requests go straight to the server through call(), which parses the JSON reply, while phoneLogin
 * repeats what the login screen does on success. The manager is a process-wide singleton and its
 * user data persists between tests. So setUp resets the server's routes, and tearDown waits for
 * background jobs before logging out.
 */
package com.evrovan.baby.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.activities.LoginActivity;
import com.evrovan.baby.activities.SettingActivity;
import com.evrovan.baby.db.DbManager;
import com.evrovan.baby.db.MessageCache;
import com.evrovan.baby.db.gen.Message;
import com.evrovan.baby.db.gen.User;
import com.evrovan.baby.fragment.MyFragmentTest;
import com.evrovan.baby.msg.PullMessageService;
import com.evrovan.baby.msg.ServiceAlarmScheduler;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.pojo.InternetResult;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private Application app;
    /**
     * The same instance the app uses, so state set here is what its screens and services see.
     */
    private final LoginManager manager = LoginManager.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Tests change server-side state such as passwords and SMS codes, so the routes start
        // fresh for each one.
        Routes.get().reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The app's data outlives a test in this JVM: let the sign-in's jobs end, then sign out. */
    @After
    public void tearDown() {
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
        LoginManager.getInstance().logout();
    }

    private static <T> T call(Request request, Class<T> type) throws Exception {
        // Sends the request through MyFragmentTest.api and reads its reply body as JSON of the
        // given type.
        return new Gson().fromJson(MyFragmentTest.api(request), type);
    }

    /** Signs the phone in as LoginActivity does on ret 200, with the token the server gives. */
    private void phoneLogin(String phone, String password) throws Exception {
        String token = call(ApiRequestFactory.buildLoginRequest(phone, password), InternetResult.class).getToken();
        manager.loginWithPhone(phone, password, token);
        // Schedules the 30 s message pull as a sign-in does, so that the logout test can check
        // that signing out cancels it.
        ServiceAlarmScheduler.startRepeatingService(app, 30, PullMessageService.class, "com.evrovan.baby.msg.PullMessageService");
    }

    private static long calls(String path) {
        // Counts the requests the stub server recorded for exactly this path, taken as a baseline
        // and compared again after later work.
        return TestSupport.server().calls().stream().filter(c -> c.path.equals(path)).count();
    }

    @Test
    public void initRestoresASavedWeChatLogin() throws Exception {
        // Registers a WeChat user with the stub and saves its code before the token request below,
        // which takes no code argument.
        AppConfigPreferences.setWxLoginCode(Routes.get().wxCode("oRestore", "小米妈", "2"));
        WXAccessToken tokens = call(ApiRequestFactory.buildWeixinAccessTokenRequest(), WXAccessToken.class);
        User saved = new User();
        // Login type 1 with the WeChat tokens makes this a saved WeChat login in the database, as
        // init will find it.
        saved.setLogin_type(1);
        saved.setOpenid(tokens.getOpenid());
        saved.setAccess_token(tokens.getAccess_token());
        saved.setRefresh_token(tokens.getRefresh_token());
        DbManager.getInstance().saveUser(saved);
        // Baseline, so the wait below needs an update request made after init rather than one from
        // an earlier test.
        long updates = calls("/api/user/update");

        manager.init(app);
        // init works in the background, so the test polls until the profile name, a sogou token
        // and a new profile update have all appeared.
        TestSupport.waitFor("the restored profile", () -> "小米妈".equals(manager.getDisplayName())
                && !TextUtils.isEmpty(manager.getSogouToken()) && calls("/api/user/update") > updates);
        assertEquals("oRestore", manager.getAccount());
        // The sex code 2 given to the stub comes back as the female label.
        assertEquals("女", manager.getUserInfo().getSex());
        assertEquals(tokens.getAccess_token(), manager.getUser().getAccess_token());
    }

    @Test
    public void settingsLogoutClearsTheUserAndStopsThePull() throws Exception {
        phoneLogin("13800000001", "spring01");
        // A stored message makes the message count of zero below a real check that logout empties
        // the cache.
        MessageCache.getInstance().saveMessages(Collections.singletonList(new Message()));
        // A one-element array lets the anonymous receiver hand the intent out, since a local it
        // captures must be effectively final.
        Intent[] logout = new Intent[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logout[0] = intent;
            }
        }, new IntentFilter("action_logout"));

        // setup runs the screen through create, start and resume so its views can be clicked.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_activity_setting_logout).performClick();
        // The logout finishes asynchronously, and its broadcast marks when it is done, before
        // anything is asserted.
        TestSupport.waitFor("the logout broadcast", () -> logout[0] != null);
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(manager.isLoggedIn());
        assertNull(manager.getUserInfo());
        assertEquals(0, DbManager.getInstance().getDaoSession().getMessageDao().count());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The pull alarm that phoneLogin scheduled must be gone once the user signs out.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void aRevokedTokenGets199AndASignInAgainMendsIt() throws Exception {
        phoneLogin("13800000002", "spring02");
        // A ret of 200 proves the first token is accepted before it is revoked.
        assertEquals("200", call(ApiRequestFactory.buildUserActionRequest(), InternetResult.class).getRet());
        // the password is reset on another phone, which revokes this one's token
        call(ApiRequestFactory.buildUserSendRequest("13800000002"), InternetResult.class);
        // The stub records the code it sent, so the test can read it in place of a real SMS.
        String code = Routes.get().smsCode("13800000002");
        call(ApiRequestFactory.buildForgetRequest("13800000002", code, "winter02"), InternetResult.class);
        // The old token is now answered with ret 199.
        assertEquals("199", call(ApiRequestFactory.buildUserActionRequest(), InternetResult.class).getRet());

        // LoginActivity opened with the tokenError extra shows the expired-login toast.
        Intent tokenError = new Intent(app, LoginActivity.class).putExtra("tokenError", true);
        Robolectric.buildActivity(LoginActivity.class, tokenError).setup();
        assertEquals("登录状态失效，请先登录", ShadowToast.getTextOfLatestToast());
        // The old password is refused with 400 after the reset.
        assertEquals("400", call(ApiRequestFactory.buildLoginRequest("13800000002", "spring02"), InternetResult.class).getRet());
        // Signing in with the new password stores a fresh token, which the next request is checked
        // with.
        phoneLogin("13800000002", "winter02");
        assertEquals("200", call(ApiRequestFactory.buildUserActionRequest(), InternetResult.class).getRet());
    }
}
