/*
 * Shows the splash layout for one second while a background thread sets defaults on the stored
 * UserState and saves it back. A weakly referenced handler then hands off to MainActivity.
 * navigateToMain reports the start type based on the start tag in AppConfigPreferences, starts
 * MainActivity and finishes the splash. A launch that only brings an existing task to the front
 * finishes at once.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evrovan.baby.R;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.pojo.UserState;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.statistics.KvEventTracker;

import java.lang.ref.WeakReference;

/**
 * 闪屏页，直接拖到MainAct
 */
public class SplashActivity extends BaseActivity {

  Handler handler = new SplashHandler(this);

  private static void navigateToMain(SplashActivity activity) {
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    //读取启动状态，判断是否首次安装启动，是否覆盖安装启动
    int startTag = AppConfigPreferences.getAppStartTag();
    // Tag below 0 reports a first-install start. Tags 0 to 260 report a cover-install start and
    // add the intent_key_cover_update extra. Tags of 261 and above report a normal start. For
    // example, tag 100 takes the second branch. Every branch targets MainActivity.
    if (startTag < 0) {
      KvEventTracker.getInstance().trackStartType("首次安装启动");
      intent.setClass(activity, MainActivity.class);
    } else if (startTag < 261) {
      KvEventTracker.getInstance().trackStartType("覆盖安装启动");
      intent.setClass(activity, MainActivity.class);
      intent.putExtra("intent_key_cover_update", "cover");
    } else if (startTag >= 261) {
      KvEventTracker.getInstance().trackStartType("正常启动");
      intent.setClass(activity, MainActivity.class);
    }

    KvEventTracker.getInstance().trackLogin(LoginManager.getInstance().isLoggedIn());
    //启动MainActivity
    activity.startActivity(intent);
    //销毁闪屏页面
    activity.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Checked before inflating or tracking, so re-entering an existing task finishes without
    // drawing anything or counting a splash start.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
      return;
    }

    // An inflation failure is only printed, and the splash goes on to navigate without its layout.
    try {
      setContentView(R.layout.activity_splash);
    } catch (Exception e) {
      e.printStackTrace();
    }

    KvEventTracker.getInstance().trackSplashStart();
    // Runs on its own thread alongside the one-second timer. Nothing in this class waits for it
    // before MainActivity starts.
    new Thread() {
      @Override
      public void run() {
        super.run();
        //读取存储在本地的用户信息，如果用户信息不是可用的，则为UserState设置一些默认值
        UserState userState = AppConfigPreferences.getUserState();
        // A state that is not OK gets an empty birthday and sex, type "0", and a system-default
        // mark before it is saved.
        if (!userState.isOK()) {
          userState.setBirthday("");
          userState.setSex("");
          userState.setType("0");
          userState.setThisIsSystemDefaultValue(true);
        }
        AppConfigPreferences.setUserState(userState);
        userState.creatCookieStrForWebView();
      }
    }.start();
    // The message is delayed 1000 ms. SplashHandler ignores its what-code and navigates on any
    // message.
    handler.sendEmptyMessageDelayed(0, 1000);
  }

  private static class SplashHandler extends Handler {
    private final WeakReference<SplashActivity> activityRef;

    public SplashHandler(SplashActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Weak reference, so a splash that was already destroyed is not kept alive, and navigation
      // is skipped once it has been collected.
      SplashActivity splashActivity = activityRef.get();
      if (splashActivity != null) {
        navigateToMain(splashActivity);
      }
    }
  }

}
