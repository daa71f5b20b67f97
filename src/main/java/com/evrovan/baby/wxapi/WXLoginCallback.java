/*
 * Parses the WeChat access-token HTTP response with Gson and reports the result to the handler of
 * WXEntryActivity. It sends code 0 after logging in with both tokens and storing them, and code 1
 * in every other case.
 */
package com.evrovan.baby.wxapi;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.login.WXAccessToken;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.preferences.AppConfigPreferences;

import java.io.Reader;

class WXLoginCallback implements HttpJobCallback {

	/**
	 * Used only to reach its handler field, which carries results back to the activity.
	 */
	final WXEntryActivity hostActivity;
	 WXLoginCallback(WXEntryActivity hostActivity) {
		this.hostActivity = hostActivity;
	}
	
	@Override
	public void onSuccess(HttpJob job, Reader content) {
	    try {               
	        final WXAccessToken accessToken =  new Gson().fromJson(content, WXAccessToken.class);
		    String access_token = accessToken.getAccess_token();
		    String refresh_token = accessToken.getRefresh_token();
		    // Both tokens must be non-empty; for example, a response with an access_token but no
		    // refresh_token is reported as a failure and nothing is saved.
		    if (!(TextUtils.isEmpty(access_token)) && !(TextUtils.isEmpty(refresh_token))) { 
		    	 // 用accessToken登录
		    	LoginManager.getInstance().loginWithWx(accessToken);  
		    	AppConfigPreferences.setWxLoginAccessToken(access_token);
		    	AppConfigPreferences.setWxLoginRefreshToken(refresh_token);
		 		Message msg = Message.obtain();
			    msg.what = 0;
			    hostActivity.handler.sendMessage(msg);
		    } else {
		    	Message msg = Message.obtain();
			    msg.what = 1;
			    hostActivity.handler.sendMessage(msg);
		    }
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
		    msg.what = 1;
		    hostActivity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(HttpJob job) {
		Message msg = Message.obtain();
	    msg.what = 1;
	    hostActivity.handler.sendMessage(msg);
	}

	/**
	 * Cancellation sends no message, so the activity shows nothing.
	 */
	@Override
	public void onJobCancelled(HttpJob job) {
		
	}

}
