/*
 * Runs both account registration and password recovery on one screen, picking the mode from the
 * is_get_back_psw intent extra before the views are set up. The send-code and submit taps validate
 * the phone number (and, for submit, the code and password) and check connectivity. They then
 * queue an HttpJob on the shared HttpClientManager, with a callback that holds this activity.
 * RegisterHandler maps message codes 0 to 5 to toasts or, on success, to a phone login, an app
 * broadcast, a repeating PullMessageService schedule and a jump to MainActivity. A 60-second
 * countdown starts when a code is requested and is cancelled in onDestroy.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.evrovan.baby.view.TitleView;
import com.evrovan.baby.web.ActionData;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册Activity
 */
public class RegisterActivity extends BaseActivity implements
		View.OnClickListener, TitleView.OnTitleClickListener {
	/**
	 * 手机号码输入框
	 */
	protected EditText phoneEdit;
	/**
	 * 验证码输入框
	 */
	protected EditText securityCodeEdit;
	/**
	 * 密码输入框
	 */
	protected EditText passcodeEdit;
	/**
	 * 注册按钮
	 */
	protected TextView registerButton;
	/**
	 * 用户协议按钮
	 */
	protected TextView agreementText;
	/**
	 * 验证码按钮
	 */
	protected TextView sendCodeText;
	/**
	 * 上下文
	 */
	protected RegisterActivity activity;
	/**
	 * TitleView
	 */
	protected TitleView titleView;
	/**
	 * 根视图
	 */
	protected RelativeLayout rootLayout;
	/**
	 * 获取验证码计时器
	 */
	private CountDownTimer securityCodeTimer;

	/**
	 * Set once in onCreate before initViews; true switches the title, hints, tracked page names
	 * and the submit request to password reset, and false keeps registration.
	 */
	private boolean isFindPassword = false;

	/**
	 * Static nested class, so it holds no implicit reference to the activity; the activity is
	 * reached only through the weak reference below.
	 */
	static class RegisterHandler extends Handler {

		private final WeakReference<RegisterActivity> activityRef;

		public RegisterHandler(RegisterActivity activity) {
			activityRef = new WeakReference<RegisterActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// If the activity has already been collected, the message is dropped with no toast and
			// no login.
			RegisterActivity liveActivity = activityRef.get();
			if (liveActivity != null) {
				InternetResult result;
				// Codes 0, 2 and 4 carry an InternetResult in obj; codes 1, 3 and 5 carry nothing
				// that is read here.
				switch (msg.what) {
				/**
				 * 发送验证码成功
				 */
				case 0:
					result = (InternetResult) msg.obj;
					// Only a ret of "200" shows the sent toast; a null result or any other ret
					// shows nothing.
					if (result != null && "200".equals(result.getRet())) {
						Toast.makeText(liveActivity, "验证码已发送，请查收", Toast.LENGTH_SHORT).show();
					}
					break;
				/**
				 * 发送验证码失败
				 */
				case 1:
					Toast.makeText(liveActivity, "获取验证码失败", Toast.LENGTH_SHORT).show();
					break;
				/**
				 * 注册成功
				 */
				case 2:
					result = (InternetResult) msg.obj;
					if (result != null) {
						if ("200".equals(result.getRet())) {
							// Phone and password are read from the input fields when the message
							// is handled, not when the request was sent, so any edits made while
							// the request was pending are what get stored with the returned token.
							LoginManager.getInstance().loginWithPhone(
									liveActivity.phoneEdit.getText().toString(),
									liveActivity.passcodeEdit.getText().toString(),
									result.getToken());
							// 发送注册成功的广播
							Intent intent = new Intent();
							intent.setAction(
									"action_login_register_success");
							AndroidHelper.sendAppBroadcast(liveActivity, intent);
							// The repeating PullMessageService schedule (argument 30) is set up
							// only after the login above has been recorded.
							ServiceAlarmScheduler.startRepeatingService(liveActivity, 30, PullMessageService.class,
									"com.evrovan.baby.msg.PullMessageService");
							// Broadcasts the back-to-fragment request for index 0, opens
							// MainActivity and finishes this screen; the toast below still uses
							// this activity as its context.
							liveActivity.navigateToMain(true, 0);
							Toast.makeText(liveActivity, "注册成功", Toast.LENGTH_SHORT).show();
						} else if ("405".equals(result.getRet())) {
							Toast.makeText(liveActivity, "此手机号码已被注册",
									Toast.LENGTH_SHORT).show();
						} else if ("403".equals(result.getRet())) {
							Toast.makeText(liveActivity, "验证码错误",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				/**
				 * 注册失败
				 */
				case 3:
					Toast.makeText(liveActivity, "注册失败", Toast.LENGTH_SHORT).show();
					break;
				/**
				 * 重置密码成功
				 */
				case 4:
					result = (InternetResult) msg.obj;
					if (result != null) {
						if ("200".equals(result.getRet())) {
							// Same success path as registration: log in with the field values and
							// token, send the same broadcast action, schedule the service and go
							// to MainActivity.
							LoginManager.getInstance().loginWithPhone(
									liveActivity.phoneEdit.getText().toString(),
									liveActivity.passcodeEdit.getText().toString(),
									result.getToken());
							// 发送注册成功的广播
							Intent intent = new Intent();
							intent.setAction(
									"action_login_register_success");
							AndroidHelper.sendAppBroadcast(liveActivity, intent);
							ServiceAlarmScheduler.startRepeatingService(liveActivity, 30, PullMessageService.class,
									"com.evrovan.baby.msg.PullMessageService");
							liveActivity.navigateToMain(true, 0);
							Toast.makeText(liveActivity, "重置密码成功", Toast.LENGTH_SHORT).show();
						} else if ("405".equals(result.getRet())) {
							Toast.makeText(liveActivity, "此手机号码已被注册",
									Toast.LENGTH_SHORT).show();
						} else if ("403".equals(result.getRet())) {
							Toast.makeText(liveActivity, "验证码错误",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				/**
				 * 重置密码失败
				 */
				case 5:
					Toast.makeText(liveActivity, "重置密码失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}
	};

	RegisterHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		Intent intent = getIntent();
		// Without the extra the flag keeps its false default, so the screen opens in registration
		// mode.
		if(intent.hasExtra("is_get_back_psw")) {
			isFindPassword = intent.getBooleanExtra("is_get_back_psw", false);
		}
		// initViews must run after the flag is read, since it sets mode-specific text, and before
		// bindListeners and the handler, which use the views and the activity field it assigns.
		initViews();
		bindListeners();
		// 60 * 1000 = 60000 ms in total with a tick every 1000 ms, so one countdown spans about
		// sixty one-second ticks; it is created once here and started on each accepted send-code
		// tap.
		createTimer(60 * 1000);
		overridePendingTransition(R.anim.right2left, 0);
		// Passes the activity field, which is non-null only because initViews assigned it above.
		handler = new RegisterHandler(activity);
	}

	/**
	 * 新建计时器
	 */
	private void createTimer(int time) {
		securityCodeTimer = new SecurityCodeCountDownTimer(this, time, 1000);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		activity = RegisterActivity.this;
		phoneEdit = (EditText) findViewById(R.id.et_activity_register_phone);
		securityCodeEdit = (EditText) findViewById(R.id.et_activity_register_serurity_code);
		passcodeEdit = (EditText) findViewById(R.id.et_activity_register_passcode);
		registerButton = (TextView) findViewById(R.id.tv_activity_register_register);
		agreementText = (TextView) findViewById(R.id.tv_activity_register_agreement);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_activity_register);
		sendCodeText = (TextView) findViewById(R.id.tv_activity_send_sercurity_code);
		titleView = (TitleView) findViewById(R.id.tv_activity_register);
		titleView.setTitleText("注册");
		titleView.setBackVisible(true);
		// Recovery mode asks for a new password and relabels the title and button. It hides the
		// agreement link with INVISIBLE, so the link keeps its layout space.
		if(isFindPassword) {
			KvEventTracker.getInstance().trackPageShow("找回密码页");
			PingReporter.getInstance().reportPageShow("找回密码页");
			passcodeEdit.setHint("请输入新密码");
			titleView.setTitleText("找回密码");
			registerButton.setText("提交");
			agreementText.setVisibility(View.INVISIBLE);
		} else {
			KvEventTracker.getInstance().trackPageShow("注册页");
			PingReporter.getInstance().reportPageShow("注册页");
		}
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		registerButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		sendCodeText.setOnClickListener(this);
		titleView.setOnTitleClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page names here must match the ones in onResume so that each page start has a
		// matching end.
		if(isFindPassword) {
			UmengTracker.getInstance().onPageEnd("找回密码页");
		} else {
			UmengTracker.getInstance().onPageEnd("注册页");
		}
		UmengTracker.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isFindPassword) {
			UmengTracker.getInstance().onPageStart("找回密码页");
		} else {
			UmengTracker.getInstance().onPageStart("注册页");
		}
		UmengTracker.getInstance().onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.tv_activity_send_sercurity_code:
			// 若手机号码验证成功
			if(validatePhone() == 0) {
				// 判断网络状况
				if(NetStatusReceiver.isConnected()) {
					// The button is disabled, greyed and given a new background before the
					// request; this class never re-enables it, so further taps are ignored from
					// here on.
					sendCodeText.setClickable(false);
					sendCodeText.setTextColor(getResources().getColor(R.color.login_tv_hint));
					sendCodeText.setBackgroundResource(R.drawable.register_security_code_selected);
					// The countdown starts before sendSecurityCode queues the request, so it runs
					// even if that request later fails.
					securityCodeTimer.start();
					sendSecurityCode();
				} else {
					Toast.makeText(activity, "当前无网络，请稍后重试", Toast.LENGTH_LONG).show();
				}
				// 手机号码没有填写
			} else if(validatePhone() == 1) {
				Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
				// 手机号码不是11位或格式不正确
			} else if(validatePhone() == 2 || validatePhone() == 3) {
				Toast.makeText(activity, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
			}
			break;
		// 注册按钮
		case R.id.tv_activity_register_register:
			// 验证输入通过
			if(validateInput()) {
				if(NetStatusReceiver.isConnected()) {
					// The same three fields feed either the forget request or the register
					// request, depending on the mode flag.
					if(isFindPassword) {
						resetPassword();
					} else {
						registerAccount();
					}
				} else {
					Toast.makeText(activity, "当前无网络，请稍后重试", Toast.LENGTH_LONG).show();
				}
			}
			break;
		// 用户协议
		case R.id.tv_activity_register_agreement:
			// Opens the agreement page in ShowDetailActivity, passing the ActionData as a string
			// in the web_action_json extra, with type show_detail and both flags set to "0".
			Intent agreementIntent = new Intent();
			ActionData actionData = new ActionData();
			actionData.setShowBackOrClose("0");
			actionData.setTitle("亲妈粉网络服务协议");
			actionData.setUrl("https://account.example/static/agreement.html");
			actionData.setHideShareBtn("0");
			actionData.setType("show_detail");
			agreementIntent.putExtra("web_action_json",
					actionData.toString());
			agreementIntent.setClass(this, ShowDetailActivity.class);
			startActivity(agreementIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 重置密码
	 */
	private void resetPassword() {
		// Repeats the connectivity check already done in onClick; the job goes to the shared
		// HttpClientManager queue, and ResetPasswordCallback, which gets this activity, receives
		// its outcome.
		if(!NetStatusReceiver.isConnected()) {
			Toast.makeText(activity, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			HttpJob job = new HttpJob(
					ApiRequestFactory.buildForgetRequest(phoneEdit
							.getText().toString(), securityCodeEdit.getText()
							.toString(), passcodeEdit.getText().toString()),
					new ResetPasswordCallback(this));
			HttpClientManager.getInstance().addJob(job);
		}
	}

	/**
	 * 注册账号
	 */
	private void registerAccount() {
		if(!NetStatusReceiver.isConnected()) {
			Toast.makeText(activity, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			HttpJob job = new HttpJob(
					ApiRequestFactory.buildRegisterRequest(phoneEdit
							.getText().toString(), securityCodeEdit.getText()
							.toString(), passcodeEdit.getText().toString()),
					new RegisterCallback(this));
			HttpClientManager.getInstance().addJob(job);
		}
	}

	/**
	 * 获取验证码
	 */
	private void sendSecurityCode() {
		if(!NetStatusReceiver.isConnected()) {
			Toast.makeText(activity, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			// Only the phone field goes into this request; SendSecurityCodeCallback gets this
			// activity.
			HttpJob job = new HttpJob(
					ApiRequestFactory.buildUserSendRequest(phoneEdit
							.getText().toString()),
					new SendSecurityCodeCallback(this));
			HttpClientManager.getInstance().addJob(job);
		}
	}

	/**
	 * 验证手机号码：0 有效，1 为空，2 不是11位，3 格式不正确
	 */
	private int validatePhone() {
		// For example, "13812345678" is 11 long and matches, giving 0; "12812345678" is 11 long
		// but its second digit 2 is outside 3-9, giving 3; "1381234" gives 2; an empty field gives
		// 1.
		String phone = phoneEdit.getText().toString();
		if(TextUtils.isEmpty(phone)) {
			return 1;
		} else {
			if(phone.length() == 11) {
				// Length is checked first, so the pattern only ever sees 11 characters: a 1, a
				// digit from 3 to 9, then nine digits. matches() requires the whole string to fit.
				String regex = "1[3-9]\\d{9}";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(phone);
				if(m.matches()) {
					return 0;
				} else {
					return 3;
				}
			} else {
				return 2;
			}
		}
	}

	/**
	 * 输入信息验证
	 */
	private boolean validateInput() {
		// Checks run in the order phone, code, password and stop at the first failure, so at most
		// one toast shows per tap; the code is checked only for being non-empty.
		if(validatePhone() == 0) {
			if(TextUtils.isEmpty(securityCodeEdit.getText().toString())) {
				Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
				return false;
			} else {
				String password = passcodeEdit.getText().toString();
				// Length bounds are inclusive, so 6 to 16 characters pass; "abc12" (5 characters)
				// and any 17-character password both fail with the length toast.
				if(TextUtils.isEmpty(password) || password.length() < 6
						|| password.length() > 16) {
					if(TextUtils.isEmpty(password)) {
						Toast.makeText(activity, "请填写密码", Toast.LENGTH_SHORT).show();
					} else if(password.length() < 6 || password.length() > 16) {
						Toast.makeText(activity, "密码长度需在6-16位", Toast.LENGTH_SHORT).show();
					}
					return false;
				}
			}
		} else {
			if(validatePhone() == 1) {
				Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if(validatePhone() == 2 || validatePhone() == 3) {
				Toast.makeText(activity, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		return true;
	}

	@Override
	public void onBackClick() {
		// Runs the default back handling, then finish() and the exit animation; any exception is
		// only printed, not rethrown.
		try {
			super.onBackPressed();
			finish();
			overridePendingTransition(R.anim.right2left, R.anim.left2right);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The remaining title-bar callbacks are empty, so those buttons do nothing on this screen.
	 */
	@Override
	public void onCloseClick() {
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onShareClick() {
	}

	@Override
	public void onSearchClick() {
	}

	@Override
	public void onEditClick() {
	}

	@Override
	public void onBackPressed() {
		try {
			super.onBackPressed();
			overridePendingTransition(R.anim.right2left, R.anim.left2right);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 成功后广播返回指定的Fragment，并跳转到主页
	 */
	private void navigateToMain(boolean startMain, int fragmentIndex) {
		// Sends the back_to_fragment_from_activity broadcast with the index and flag before
		// starting MainActivity, then finishes; both success cases call it with true and 0.
		Intent intent = new Intent();
		intent.putExtra("login_back_fragment_index", fragmentIndex);
		intent.putExtra("login_back_is_working", startMain);
		intent.setAction("back_to_fragment_from_activity");
		AndroidHelper.sendAppBroadcast(activity, intent);
		Intent mainIntent = new Intent();
		mainIntent.setClass(activity, MainActivity.class);
		activity.startActivity(mainIntent);
		activity.finish();
		activity.overridePendingTransition(R.anim.right2left, R.anim.left2right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops any running countdown so it does not keep ticking after the activity is
		// gone; the field is nulled so a repeated pass skips it.
		if(securityCodeTimer != null) {
			securityCodeTimer.cancel();
			securityCodeTimer = null;
		}
		overridePendingTransition(R.anim.right2left, R.anim.left2right);
	}
}
