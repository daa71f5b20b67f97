/*
 * Phone-and-password sign-in screen that can also start QQ or WXEntryActivity sign-in and route to
 * registration or password recovery. Clicks on the four action views go through onClick, which
 * blocks every action when there is no network. The phone path validates the fields and queues an
 * HttpJob. LoginHandler turns a result message into a toast, and on ret 200 it sends a success
 * broadcast, stores the phone, password and token, and starts repeated message pulling. QQ results
 * return through onActivityResult to qqAuthListener. The success receiver is registered in
 * onCreate and removed in onDestroy, and the back arrow and back key share one exit rule driven by
 * hasIntentFlag.
 */
package com.evrovan.baby.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.msg.PullMessageService;
import com.evrovan.baby.msg.ServiceAlarmScheduler;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.pojo.InternetResult;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.AndroidHelper;
import com.evrovan.baby.util.CommonHelper;
import com.evrovan.baby.view.TitleView;
import com.evrovan.baby.wxapi.WXEntryActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登陆页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        TitleView.OnTitleClickListener {
    /******  View  ******/
    private TitleView titleView;

    private TextView loginButton;

    private TextView qqLoginView;

    private TextView wxLoginView;

    private EditText phoneInput;

    private EditText passcodeInput;

    private TextView forgotPasscodeView;

    private ProgressBar loadingBar;

    /**
     * Fetched from BabyApplication on the first QQ click and reused for later clicks.
     */
    private Tencent tencent;

    /**
     * Permission scope passed to every tencent.login call.
     */
    private String qqScope = "all";

    /**
     * Created in bindListeners; the same listener goes to tencent.login and to
     * Tencent.onActivityResultData, so the QQ result returned to this activity reaches it.
     */
    IUiListener qqAuthListener;

    LoginActivity activity;

    /**
     * Created last in onCreate; holds the activity only through a WeakReference.
     */
    LoginHandler loginHandler;

    /**
     * 启动 Intent 是否带有空键标记，决定返回时是直接关闭还是交给 CommonHelper 处理
     */
    boolean hasIntentFlag = false;

    /**
     * Registered for action_login_register_success in onCreate, then unregistered and set to null
     * in onDestroy, so the unregister runs at most once.
     */
    BroadcastReceiver loginSuccessReceiver = new LoginFinishReceiver(
            this);

    /**
     * activity is assigned before initViews because its toasts use it, and initViews must run
     * before bindListeners, which sets listeners on the views initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        initViews();
        bindListeners();
        overridePendingTransition(R.anim.right2left, R.anim.left2right);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_login_register_success");
        registerReceiver(loginSuccessReceiver, filter);
        loginHandler = new LoginHandler(activity);
    }

    /**
     * Only the first matching extra is acted on: the flag key sets hasIntentFlag with no toast,
     * tokenError also logs out of QQ, loginFailed logs out fully, and anything else only asks the
     * user to sign in.
     */
    private void initViews() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("")) {
            hasIntentFlag = true;
        } else if (intent.hasExtra("tokenError")) {
            Toast.makeText(activity, "登录状态失效，请先登录", Toast.LENGTH_SHORT).show();
            LoginManager.getInstance().logoutQq();
        } else if (intent.hasExtra("loginFailed")) {
            Toast.makeText(activity, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
            LoginManager.getInstance().logout();
        } else {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT)
            .show();
        }
        KvEventTracker.getInstance().trackPageShow("登录页");
        PingReporter.getInstance().reportPageShow("登陆页");
        titleView = (TitleView) this.findViewById(R.id.tv_activity_login);
        titleView.setBackVisible(true);
        titleView.setRightVisible(true);
        titleView.setTitleText("登录");
        titleView.setRightText("注册");
        loginButton = (TextView) this.findViewById(R.id.tv_activity_login_login);
        qqLoginView = (TextView) this.findViewById(R.id.iv_activity_login_qq);
        wxLoginView = (TextView) this.findViewById(R.id.iv_activity_login_wx);
        phoneInput = (EditText) this.findViewById(R.id.et_activity_login_phone);
        passcodeInput = (EditText) this.findViewById(R.id.et_activity_login_passcode);
        forgotPasscodeView = (TextView) this.findViewById(R.id.tv_activity_login_miss_passcode);
        loadingBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // The spinner starts hidden; each login path shows it, and LoginHandler or onStop hide it
        // again.
        loadingBar.setVisibility(View.GONE);
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        wxLoginView.setOnClickListener(this);
        forgotPasscodeView.setOnClickListener(this);
        titleView.setOnTitleClickListener(this);
        qqAuthListener = new QQLoginListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd("登陆页");
        UmengTracker.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("登陆页");
        UmengTracker.getInstance().onResume(this);
    }

    @Override
    public void onClick(View view) {
        // With no connection none of the actions runs and a long toast is shown instead.
        if (NetStatusReceiver.isConnected()) {
            switch (view.getId()) {
                case R.id.tv_activity_login_login:
                    doLogin();
                    break;
                case R.id.iv_activity_login_qq:
                    // Shown before QQ sign-in starts; nothing in this branch hides it, so it stays
                    // until onStop or the handler.
                    if (loadingBar != null) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                    if (tencent == null) {
                        tencent = BabyApplication.getTencent();
                    }
                    try {
                        // A session still valid from an earlier sign-in is dropped first, so the
                        // login always runs. SDK exceptions are printed rather than allowed to
                        // crash the click.
                        if (tencent.isSessionValid()) {
                            tencent.logout(this);
                        }
                        tencent.login(this, qqScope, qqAuthListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.iv_activity_login_wx:
                    if (loadingBar != null) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                    // Opens WXEntryActivity with the same extra key that initViews checks to set
                    // hasIntentFlag.
                    Intent intent = new Intent();
                    intent.setClass(activity, WXEntryActivity.class);
                    intent.putExtra("", "");
                    this.startActivity(intent);
                    break;
                case R.id.tv_activity_login_miss_passcode:
                    Intent missPasscodeIntent = new Intent();
                    // Same RegisterActivity as the title's right button, but with is_get_back_psw
                    // set to true.
                    missPasscodeIntent.putExtra("is_get_back_psw", true);
                    missPasscodeIntent.setClass(LoginActivity.this, RegisterActivity.class);
                    startActivity(missPasscodeIntent);
                    break;

            }
        } else {
            Toast.makeText(activity, "当前无网络，请稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    /*-------------------------------- Private Methods -----------------------------------*/

    private void doLogin() {
        // validateInput has already shown a toast for the failing field, so this returns without
        // another message.
        if (!validateInput()) {
            return;
        }
        if (NetStatusReceiver.isConnected()) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
            }
            if (!NetStatusReceiver.isConnected()) {
                Toast.makeText(activity, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }

            // The request is built from the raw field text, and the callback is given this
            // activity.
            HttpJob loginJob = new HttpJob(ApiRequestFactory.buildLoginRequest(phoneInput.getText().toString(),
                    passcodeInput.getText().toString()),
                    new LoginCallback(this));
            // addJob returns at once; the spinner stays visible until the result is handled.
            HttpClientManager.getInstance().addJob(loginJob);
        } else {
            Toast.makeText(activity, "当前无网络，请稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks run in order and only the first failure shows a toast: empty phone, empty password,
     * then one combined format check. Example: phone 13812345678 with password abc12 has trimmed
     * password length 5, below 6, so the third toast shows and false is returned; abc123 passes.
     */
    private boolean validateInput() {
        int passcodeInputLength = passcodeInput.getText().toString().trim().length();
        int phoneInputLength = phoneInput.getText().toString().trim().length();
        // The phone must be 11 digits starting with 1. For example, "13812345678" matches: 1, then
        // 3, then nine digits. matches() tests the whole untrimmed text, so surrounding spaces
        // fail here even when the trimmed length is 11.
        Pattern regexPattern = Pattern.compile("1[3-9]\\d{9}");
        Matcher regMatcher = regexPattern.matcher(phoneInput.getText().toString());
        boolean isPhoneNumValid = regMatcher.matches();
        boolean isInputValid = false;
        if (TextUtils.isEmpty(phoneInput.getText())) {
            Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passcodeInput.getText())) {
            Toast.makeText(activity, "请填写密码", Toast.LENGTH_SHORT).show();
        } else if (phoneInputLength != 11 || passcodeInputLength < 6 || passcodeInputLength > 16 || !isPhoneNumValid) {
            Toast.makeText(activity, "请输入正确的手机号和密码", Toast.LENGTH_SHORT).show();
        } else {
            isInputValid = true;
        }
        return isInputValid;
    }

    /*-------------------------------- Methods from super class --------------------------------*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Exceptions from the SDK are printed, so a bad result does not close the screen.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*-------------------------------- Callback Methods from TitleView--------------------------------*/

    @Override
    public void onBackClick() {
        // Without the flag the screen just finishes; with it, CommonHelper.backToFragment is
        // called with true and 0. Any exception is printed.
        try {
            if (!hasIntentFlag) {
                finish();
            } else {
                CommonHelper.backToFragment(LoginActivity.this, true, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by OnTitleClickListener and left empty, like the other title callbacks below.
     */
    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        // The title's right text reads 注册, so this opens RegisterActivity with no extras.
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        this.startActivity(intent);
    }

    @Override
    public void onShareClick() {

    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onEditClick() {

    }

    /*-------------------------------- Inner Class --------------------------------*/

    /**
     * 存放UI操作的handler，避免内存泄露
     */
    static class LoginHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued.
         */
        private final WeakReference<LoginActivity> activityRef;

        public LoginHandler(LoginActivity activity) {
            this.activityRef = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity activity = activityRef.get();
            // If the activity has been collected, the message is dropped.
            if (activity != null) {
                switch (msg.what) {
                    // Message 0 carries an InternetResult in obj; with a null result only the
                    // spinner is hidden.
                    case 0:
                        if (activity.loadingBar != null) {
                            activity.loadingBar.setVisibility(View.GONE);
                        }
                        InternetResult result = (InternetResult) msg.obj;
                        if (result != null) {
                            // ret is compared as a string: 200 is success, 400 gets its own toast,
                            // and any other code shows nothing.
                            if ("200".equals(result.getRet())) {
                                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.setAction("action_login_register_success");
                                // Sent with the same action this activity's receiver listens for,
                                // tagged with action_third_login_type set to 3.
                                intent.putExtra("action_third_login_type", "3");
                                AndroidHelper.sendAppBroadcast(activity, intent);
                                // 登陆成功
                                LoginManager.getInstance().loginWithPhone(activity.phoneInput.getText().toString(),
                                        activity.passcodeInput.getText().toString(), result.getToken());
                                // Start service to pull message
                                ServiceAlarmScheduler.startRepeatingService(activity, 30, PullMessageService.class,
                                        "com.evrovan.baby.msg.PullMessageService");

                            } else if ("400".equals(result.getRet())) {
                                Toast.makeText(activity, "用户不存在或密码错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Message 1 hides the spinner and shows a generic failure toast.
                    case 1:
                        if (activity.loadingBar != null) {
                            activity.loadingBar.setVisibility(View.GONE);
                        }
                        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();

                        break;
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // When another screen, such as QQ sign-in or WXEntryActivity, covers this one, the spinner
        // is hidden so it is not still showing on return.
        super.onStop();
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first with any exception printed, and then the same
        // hasIntentFlag rule as onBackClick applies.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasIntentFlag) {
            finish();
        } else {
            CommonHelper.backToFragment(LoginActivity.this, true, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check together with the reset below keeps a second call from unregistering the
        // receiver again.
        if (loginSuccessReceiver != null) {
            unregisterReceiver(loginSuccessReceiver);
            loginSuccessReceiver = null;
        }
    }
}
