/*
 * Turns the qq SDK's profile JSON into a UserInfo, saves it, then triggers the server notify.
 */
package com.evrovan.baby.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqUserInfoListener implements IUiListener {
    final LoginManager manager;

    QqUserInfoListener(LoginManager loginManager) {
        this.manager = loginManager;
    }

    @Override
    public void onComplete(Object user) {
        Gson gson = new Gson();
        // The SDK result is parsed from its toString text; gender is copied unchanged and the
        // location fields are set empty.
        QQPersonalInfo qqInfo = gson.fromJson(user.toString(), QQPersonalInfo.class);
        UserInfo info = new UserInfo();
        info.setNickname(qqInfo.getNickname());
        info.setSex(qqInfo.getGender());
        info.setHeadimgurl(qqInfo.getFigureurl_qq_2());
        info.setCity("");
        info.setProvince("");
        info.setCountry("");
        if (!TextUtils.isEmpty(manager.token)) {
            info.setSogou_token(manager.token);
        }
        // Saving must come before notifyServerLogin, because the notify reply writes the token
        // into this stored row.
        manager.saveUserInfo(info);
        manager.notifyServerLogin();
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

}
