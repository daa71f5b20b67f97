/*
 * Handles the HTTP result of a comment request and reports to the activity through its handler. If
 * Gson cannot parse the reply body, no message is posted; a toast is shown on the UI thread
 * instead, so the handler never hears of that request. A cancelled job posts nothing either. All
 * access to the handler, the UI thread and the toast context goes through listener.activity.
 */
package com.evrovan.baby.activities;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.InternetResult;

import java.io.Reader;

/**
 * Answers the comment request sent by CommentTitleListener. Posts results to the activity handler:
 * what 1 on failure, and what 0 with the parsed InternetResult on success.
 */
class CommentRequestCallback implements HttpJobCallback {

    /**
     * This is the only state the callback has. Every result is routed through listener.activity
     * rather than through the listener itself.
     */
    final CommentTitleListener listener;

    CommentRequestCallback(CommentTitleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(HttpJob job) {
        // A failure carries no payload, so the handler must not read obj for what 1.
        Message msg = Message.obtain();
        msg.what = 1;
        listener.activity.handler.sendMessage(msg);

    }

    @Override
    public void onJobCancelled(HttpJob job) {

    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        try {
            InternetResult result = new Gson().fromJson(reader, InternetResult.class);
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = result;
            listener.activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // The toast goes through runOnUiThread so that it reaches the UI thread, whatever
            // thread delivers onSuccess.
            listener.activity.runOnUiThread(() -> Toast.makeText(listener.activity.currentActivity, "数据解析有误", Toast.LENGTH_SHORT).show());
            e.printStackTrace();
        }
    }
}
