/*
 * Parses the recommendation HTTP response with Gson and reports the outcome to HomePageActivity's
 * handler as a message code. Code 2 carries the result and the page it belongs to, 4 marks that no
 * more data exists, and 3 signals a failed request. A cancelled job sends nothing.
 */
package com.evrovan.baby.activities;

import android.os.Message;

import com.google.gson.Gson;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.MyRecommend;

import java.io.Reader;

class HomeRecommendCallback implements HttpJobCallback {
    final HomePageActivity activity;

    HomeRecommendCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpJob job) {
        Message msg = Message.obtain();
        msg.what = 3;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onJobCancelled(HttpJob job) {

    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        try {
            Gson gson = new Gson();
            MyRecommend result = gson.fromJson(reader, MyRecommend.class);
            if (result.hasData()) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = result;
                // arg1 carries activity.page as it reads when the response arrives, so the handler
                // can tell which page these items belong to.
                msg.arg1 = activity.page;
                activity.handler.sendMessage(msg);
            } else {
                // hasMore is cleared before message 4 is sent, so the flag is already false
                // whenever the handler processes it.
                activity.hasMore = false;
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = result.getData();
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // A parse error, including a null result that fails on hasData(), is only printed and
            // no message reaches the handler.
            e.printStackTrace();
        }
    }
}
