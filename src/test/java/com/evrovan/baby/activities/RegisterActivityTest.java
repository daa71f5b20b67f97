/*
 * Tests RegisterActivity in both modes the login screen opens it in: registration from the title
 * button and password reset from the forgot link. Each flow asks the stub server for an SMS code,
 * reads back the code it issued, fills the form and submits. It then checks the sign-in: the main
 * screen, the stored account and token, and a scheduled alarm. A separate test walks the local
 * input rules and the server's refusals. tearDown waits for the sign-in's jobs and logs out,
 * because LoginManager keeps its state for the whole JVM.
 */
package com.evrovan.baby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * A fresh login screen per test, used only to start RegisterActivity with the extras that
     * screen chooses.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        Routes.get().reset();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The app's data outlives a test in this JVM: let the sign-in's jobs end, then sign out. */
    @After
    public void tearDown() {
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
        LoginManager.getInstance().logout();
    }

    /** Opens RegisterActivity as the login screen does: its register title button, or the forgot link. */
    private RegisterActivity open(int view) {
        login.findViewById(view).performClick();
        // Builds the activity from the intent the login screen actually started, so the
        // register-or-reset choice in its extras reaches it unchanged.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static void type(RegisterActivity a, String phone, String code, String password) {
        ((EditText) a.findViewById(R.id.et_activity_register_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_activity_register_serurity_code)).setText(code);
        ((EditText) a.findViewById(R.id.et_activity_register_passcode)).setText(password);
    }

    /** Asks for a code and returns it as the server issued it; the button counts down meanwhile. */
    private static String sendCode(RegisterActivity a, String phone) {
        // Only the phone is needed to ask for a code, so the other two fields are cleared.
        type(a, phone, "", "");
        TextView send = a.findViewById(R.id.tv_activity_send_sercurity_code);
        send.performClick();
        TestSupport.waitFor("the code", () -> "验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        // While the countdown runs, the button is not clickable and its text ends with 秒后重发.
        assertFalse(send.isClickable());
        assertTrue(send.getText().toString().endsWith("秒后重发"));
        // Routes records each code it issues per phone, which stands in for reading the SMS.
        return Routes.get().smsCode(phone);
    }

    /** Waits until the activity has signed the phone in and opened MainActivity. */
    private static void assertSignedIn(RegisterActivity a, String phone) {
        TestSupport.waitFor("the sign-in", a::isFinishing);
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(phone, LoginManager.getInstance().getAccount());
        // A non-empty token shows the server's sign-in answer was stored, not just the account
        // typed.
        assertFalse(LoginManager.getInstance().getSogouToken().isEmpty());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Signing in schedules at least one alarm.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void registerWithTheSmsCodeSignsIn() {
        RegisterActivity a = open(R.id.right_text);
        String code = sendCode(a, "17700000009");
        type(a, "17700000009", code, "autumn09");
        a.findViewById(R.id.tv_activity_register_register).performClick();
        assertSignedIn(a, "17700000009");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Moves the main looper's clock 61 seconds forward, far enough for the countdown to end
        // and restore the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TextView send = a.findViewById(R.id.tv_activity_send_sercurity_code);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
    }

    @Test
    public void resetPasswordSignsInWithTheNewOne() {
        RegisterActivity a = open(R.id.tv_activity_login_miss_passcode);
        // In reset mode the submit button reads 提交 instead of the register label.
        assertEquals("提交", ((TextView) a.findViewById(R.id.tv_activity_register_register)).getText().toString());
        String code = sendCode(a, "13800000002");
        type(a, "13800000002", code, "winter02");
        a.findViewById(R.id.tv_activity_register_register).performClick();
        assertSignedIn(a, "13800000002");
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inputRulesAndServerRefusals() {
        RegisterActivity a = open(R.id.right_text);
        // Each row gives phone, code, password and the expected toast, with every earlier field
        // valid, so only one rule trips per row. 12900000009 has 11 digits but is still refused
        // with the 11-digit message, so the leading digits are checked too.
        String[][] refused = {{"", "1", "spring09", "请输入手机号码"}, {"1390000000", "1", "spring09", "请输入11位手机号码"},
                {"12900000009", "1", "spring09", "请输入11位手机号码"}, {"13900000009", "", "spring09", "请输入验证码"},
                {"13900000009", "1", "", "请填写密码"}, {"13900000009", "1", "12345", "密码长度需在6-16位"}};
        for (String[] r : refused) {
            type(a, r[0], r[1], r[2]);
            a.findViewById(R.id.tv_activity_register_register).performClick();
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
        }
        // 13800000001 is a seed user, so the server refuses to register it again.
        String code = sendCode(a, "13800000001");
        type(a, "13800000001", code, "spring09");
        a.findViewById(R.id.tv_activity_register_register).performClick();
        TestSupport.waitFor("405", () -> "此手机号码已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // The code was issued for 13800000001, so the server rejects it for this phone.
        type(a, "13900000009", code, "spring09"); // a code issued for another phone
        a.findViewById(R.id.tv_activity_register_register).performClick();
        TestSupport.waitFor("403", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal signs anyone in or closes the screen.
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertFalse(a.isFinishing());
    }
}
