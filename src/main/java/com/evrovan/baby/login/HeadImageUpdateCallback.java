/*
 * Receives the reply to the request that sends the stored head image URL and nickname to the
 * server, and parses it as an InternetResult.
 */
package com.evrovan.baby.login;

import com.google.gson.Gson;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.InternetResult;

import java.io.Reader;

class HeadImageUpdateCallback implements HttpJobCallback {
    final LoginManager manager;

    HeadImageUpdateCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpJob job, Reader result) {
        try {
            Gson gson = new Gson();
            InternetResult ret = gson.fromJson(result, InternetResult.class);
            // the result code is checked but not acted on
            if ("200".equals(ret.getRet())) {
            }
        } catch (Exception e) {
            // Any parse exception is printed and swallowed; failures and cancellations are ignored
            // as well, so the caller never hears about a failed update.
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
