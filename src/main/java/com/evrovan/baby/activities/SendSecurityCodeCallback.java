/*
 * Reports the security-code request to RegisterActivity's handler: a parsed InternetResult goes
 * out as message 0, and a failed request as 1 with no payload. When the reply cannot be parsed,
 * only a toast appears and the handler waits in vain, and a cancelled job is ignored. Codes 2 to 5
 * on the same handler belong to the register and reset-password callbacks.
 */
package com.evrovan.baby.activities;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.InternetResult;

import java.io.Reader;

class SendSecurityCodeCallback implements HttpJobCallback {
    private final RegisterActivity activity;

    SendSecurityCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpJob httpJob, Reader result) {
        try {
            InternetResult internetResult = new Gson().fromJson(result, InternetResult.class);
            Message message = Message.obtain();
            message.what = 0;
            message.obj = internetResult;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            activity.runOnUiThread(() -> Toast.makeText(activity.activity, "数据解析有误", Toast.LENGTH_SHORT).show());
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpJob httpJob) {
        Message message = Message.obtain();
        message.what = 1;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onJobCancelled(HttpJob httpJob) {

    }
}
