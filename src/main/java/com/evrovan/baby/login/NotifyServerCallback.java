/*
 * Handles the server's reply to the login notify and finishes the login chain. On ret 200 it
 * stores the returned token in LoginManager and in the saved UserInfo, refreshes the user state
 * and pushes the profile to the server. It then caches the nickname and head image URL in memory
 * and broadcasts action_login_notify_server_success.
 */
package com.evrovan.baby.login;

import android.content.Intent;

import com.google.gson.Gson;
import com.evrovan.baby.AppConfig;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.DataInfo;
import com.evrovan.baby.util.AndroidHelper;

import java.io.Reader;
import java.lang.reflect.Type;

class NotifyServerCallback implements HttpJobCallback {

    final LoginManager manager;

    NotifyServerCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpJob job, Reader result) {
        try {
            // The TypeToken subclass keeps the String type argument, which Gson would otherwise
            // lose to erasure.
            Type stringType = new DataInfoStringType().getType();
            Gson gson = new Gson();
            DataInfo<String> dataInfo = gson.fromJson(result, stringType);
            if (null != dataInfo) {
                String retStr = dataInfo.getRet();
                if ("200".equals(retStr)) {
                    manager.token = dataInfo.getToken();
                    manager.saveSogouToken(manager.token);
                    manager.refreshUserState();
                    manager.updateServerUserInfo(manager.getUserInfo());
                    // Each getUserInfo call reloads from the database; if no row exists, the
                    // NullPointerException is caught below and the broadcast is skipped.
                    manager.headImageUrl = manager.getUserInfo().getHeadimgurl();
                    manager.nickname = manager.getUserInfo().getNickname();
                    Intent intent = new Intent();
                    intent.setAction("action_login_notify_server_success");
                    intent.putExtra(AppConfig.visibleFragmentKey, "notify_server_success");
                    AndroidHelper.sendAppBroadcast(manager.context, intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpJob job) {

    }

    @Override
    public void onJobCancelled(HttpJob job) {

    }
}
