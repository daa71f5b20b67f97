/*
 * Receives the navigation topics response for the main fragment. On success the body is parsed
 * with Gson into NaviTopic. If ret is "200" and the data array is non-empty, the array goes to the
 * fragment's handler as message 0. A request failure calls sendTopics instead.
 */
package com.evrovan.baby.fragment;

import android.os.Message;

import com.google.gson.Gson;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.NaviTopic;

import java.io.Reader;

class MainNaviCallback implements HttpJobCallback {
    final MainFragment fragment;
    MainNaviCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        Gson gson = new Gson();
        NaviTopic topic = gson.fromJson(reader, NaviTopic.class);

        // Any other ret code, or an empty array, posts nothing and does not fall back to
        // sendTopics.
        if (topic != null && "200".equals(topic.getRet()) && topic.getData().length > 0) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = topic.getData();
            fragment.handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(HttpJob job) {
        fragment.sendTopics();
    }

    @Override
    public void onJobCancelled(HttpJob job) {

    }
}
