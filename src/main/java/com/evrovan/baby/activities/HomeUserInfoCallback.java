/*
 * Parses the home page user-info response with Gson. Only when the ret field is "200" and data is
 * present does it post that HomePageUserInfo to HomePageActivity's handler as message 0. Failure,
 * cancellation, other ret codes and parse errors all send nothing.
 */
package com.evrovan.baby.activities;

import android.os.Message;

import com.google.gson.Gson;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.HomePageUserInfo;
import com.evrovan.baby.pojo.HomePageUserInfoWithRet;

import java.io.Reader;

class HomeUserInfoCallback implements HttpJobCallback {
    final HomePageActivity activity;

    HomeUserInfoCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpJob job) {
    }

    @Override
    public void onJobCancelled(HttpJob job) {

    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        try {
            Gson gson = new Gson();
            HomePageUserInfoWithRet result = gson.fromJson(reader, HomePageUserInfoWithRet.class);
            // Calling equals on the constant means a null ret simply fails the check instead of
            // throwing.
            if (result != null && "200".equals(result.getRet())) {
                HomePageUserInfo userInfo = result.getData();
                if (userInfo != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = userInfo;
                    activity.handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // Parse errors are printed only; the handler is never told.
            e.printStackTrace();
        }
    }
}
