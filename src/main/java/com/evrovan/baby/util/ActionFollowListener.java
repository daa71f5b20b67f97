/*
 * Receives the outcome of a follow request started from an ActionData and turns it into
 * FollowHelper's follow broadcast, keyed by the followed user's id. A parsed server reply and a
 * network failure each produce a broadcast, while a cancelled job sends nothing.
 */
package com.evrovan.baby.util;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.InternetResult;
import com.evrovan.baby.web.ActionData;

import java.io.Reader;

final class ActionFollowListener implements HttpJobCallback {

    final ActionData data;
    final Context context;

    ActionFollowListener(ActionData data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public void onSuccess(HttpJob job, Reader r) {
        // Marks the shared static flag in FollowHelper before the reply is handled.
        FollowHelper.fromActionData = true;
        final InternetResult result = new Gson().fromJson(r, InternetResult.class);
        FollowHelper.handleFollowResult(result, data.getFollowingid(), context);
    }

    @Override
    public void onFailure(HttpJob job) {
        FollowHelper.notifyFollowFailed(data.getFollowingid(), context);
    }

    @Override
    public void onJobCancelled(HttpJob job) {}

}
