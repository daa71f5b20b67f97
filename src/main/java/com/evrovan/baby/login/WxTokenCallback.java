/*
 * Applies a refreshed wx token response to the stored User.
 */
package com.evrovan.baby.login;

import com.google.gson.Gson;
import com.evrovan.baby.db.DbManager;
import com.evrovan.baby.db.gen.User;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;

import java.io.Reader;

/**
 * Callback for wx token refresh request
 */
class WxTokenCallback implements HttpJobCallback {
    final LoginManager manager;

    WxTokenCallback(LoginManager loginManager) {
        this.manager = loginManager;
    }

    @Override
    public void onSuccess(HttpJob job, Reader result) {
        try {
            Gson gson = new Gson();
            WXAccessToken token = gson.fromJson(result, WXAccessToken.class);
            User u = manager.getUser();
            // The type check skips the update if the user switched to qq or phone before the reply
            // arrived. If the user logged out, getUser returns null and the NullPointerException
            // is caught below.
            if (u.getLogin_type() == 1) {
                u.setAccess_token(token.getAccess_token());
                u.setExpires_in(token.getExpires_in());
                u.setRefresh_token(token.getRefresh_token());
                u.setOpenid(token.getOpenid());
                u.setScope(token.getScope());
                // update_time is stamped in the yyyy-MM-dd HH:mm:ss format from getCurrentTime.
                u.setUpdate_time(manager.getCurrentTime());
                DbManager.getInstance().updateUser(u);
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
