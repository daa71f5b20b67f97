/*
 * Passes the login HTTP result to LoginActivity's loginHandler. A parsed InternetResult goes as
 * message 0, and a network failure goes as message 1 with no payload. Cancellation is ignored.
 */
package com.evrovan.baby.activities;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.InternetResult;

import java.io.Reader;

class LoginCallback implements HttpJobCallback{
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpJob job) {
        Message msg=Message.obtain();
        msg.what=1;
        activity.loginHandler.sendMessage(msg);
    }

    @Override
    public void onJobCancelled(HttpJob job) {

    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        try{
            Gson gson=new Gson();
            InternetResult internetResult=gson.fromJson(reader,InternetResult.class);
            Message msg=Message.obtain();
            msg.what=0;
            // The parsed object is sent without any check here, so the handler must cope with a
            // null obj.
            msg.obj=internetResult;
            activity.loginHandler.sendMessage(msg);
        }catch (Exception e){
            // runOnUiThread posts the toast to the main thread. No handler message is sent for a
            // parse error.
            activity.runOnUiThread(() -> Toast.makeText(activity.activity, "数据解析有误", Toast.LENGTH_SHORT).show());
            e.printStackTrace();
        }
    }
}
