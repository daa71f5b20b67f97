/*
 * Receives the user info response for the profile fragment. On success the body is parsed with
 * Gson into WXPersonalInfo, stored on the fragment, and message 3 is then sent to the fragment's
 * handler. Failure or cancellation calls redirectToLogin.
 */
package com.evrovan.baby.fragment;

import android.os.Message;

import com.google.gson.Gson;
import com.evrovan.baby.login.WXPersonalInfo;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;

import java.io.Reader;

class WxUserInfoCallback implements HttpJobCallback {
    final MyFragment fragment;
    WxUserInfoCallback(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HttpJob job, Reader result) {
        Gson gson = new Gson();
        WXPersonalInfo info = gson.fromJson(result, WXPersonalInfo.class);
        // The info is stored before the message is sent, so the handler sees the new value when it
        // handles message 3.
        fragment.personalInfo = info;
        Message msg = Message.obtain();
        msg.what = 3;
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(HttpJob job) {
        fragment.redirectToLogin(fragment.getActivity());
    }

    @Override
    public void onJobCancelled(HttpJob job) {
        fragment.redirectToLogin(fragment.getActivity());
    }
}
