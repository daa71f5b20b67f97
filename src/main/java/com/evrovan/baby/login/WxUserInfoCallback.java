/*
 * Turns the wx profile response into a UserInfo, saves it and triggers the server notify, as
 * QqUserInfoListener does for qq.
 */
package com.evrovan.baby.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.UserInfo;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;

import java.io.Reader;

class WxUserInfoCallback implements HttpJobCallback {

    final LoginManager manager;

    WxUserInfoCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpJob job, Reader result) {
        Gson gson = new Gson();
        WXPersonalInfo user = gson.fromJson(result, WXPersonalInfo.class);
        UserInfo info = new UserInfo();
        info.setNickname(user.getNickname());
        info.setCity(user.getCity());
        // Sex codes are mapped: 1 and 2 become fixed labels, and any other value leaves sex unset.
        if ("1".equals(user.getSex())) {
            info.setSex("男");
        } else if ("2".equals(user.getSex())) {
            info.setSex("女");
        }
        info.setCountry(user.getCountry());
        info.setHeadimgurl(user.getHeadimgurl());
        info.setProvince(user.getProvince());
        // The token is copied only when a server notify has already set it; after a fresh login it
        // was cleared, so none is copied.
        if (!TextUtils.isEmpty(manager.token)) {
            info.setSogou_token(manager.token);
        }
        manager.saveUserInfo(info);
        manager.notifyServerLogin();
    }

    @Override
    public void onFailure(HttpJob job) {

    }

    @Override
    public void onJobCancelled(HttpJob job) {

    }
}
