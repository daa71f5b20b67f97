/*
 * Receives the result of the tauth login UI for LoginActivity. On completion it parses the
 * returned object as a QQLoginResult, hands it to LoginManager.loginWithQq, and broadcasts a
 * login-success action with third-login type "2". It then shows a toast and schedules
 * PullMessageService to repeat. Cancel and error only show a toast.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.login.QQLoginResult;
import com.evrovan.baby.msg.PullMessageService;
import com.evrovan.baby.msg.ServiceAlarmScheduler;
import com.evrovan.baby.util.AndroidHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQLoginListener implements IUiListener {
    final LoginActivity activity;

    QQLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity.activity, "登录取消", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onComplete(Object o) {
        Gson gson = new Gson();
        // The SDK object's toString() text is what Gson parses, so that text must be JSON matching
        // QQLoginResult.
        QQLoginResult result = gson.fromJson(o.toString(), QQLoginResult.class);
        LoginManager.getInstance().loginWithQq(result);
        Intent registerIntent = new Intent();
        registerIntent.setAction("action_login_register_success");
        registerIntent.putExtra("action_third_login_type", "2");
        AndroidHelper.sendAppBroadcast(activity.getBaseContext(), registerIntent);
        Toast.makeText(activity.activity, "登录成功", Toast.LENGTH_SHORT).show();
        // The interval 30 is passed to the scheduler unchanged; the scheduler decides its unit.
        ServiceAlarmScheduler.startRepeatingService(activity, 30, PullMessageService.class, "com.evrovan.baby.msg.PullMessageService");
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(activity.activity, "登录失败", Toast.LENGTH_SHORT).show();
    }
}
