/*
 * Callback for a recommend fragment HTTP job. On success it reads the body with Gson into
 * InternetResult and compares its ret with "200". Any exception while parsing is caught and its
 * stack trace printed, so it does not reach the caller. Failure and cancellation take no action.
 */
package com.evrovan.baby.fragment;

import com.google.gson.Gson;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.InternetResult;

import java.io.Reader;

class RecommendApiCallback implements HttpJobCallback {


    final RecommendFragment fragment;

    RecommendApiCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HttpJob job, Reader result) {
        try {
            Gson gson = new Gson();
            InternetResult resultObj = gson.fromJson(result, InternetResult.class);
            if ("200".equals(resultObj.getRet())) {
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
