/*
 * Common lifecycle base for the app's screens. Between onStart and onStop each screen keeps a
 * connectivity receiver registered, is attached to AppForegroundStateManager, and notifies
 * PushManager. registerWebViewCallback lets a subclass receive seven app-wide actions until
 * onDestroy. onResume and onPause report to StatService; onResume also pins the font scale.
 * onActivityResult forwards results to CallbackContext.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;

import com.alibaba.sdk.android.callback.CallbackContext;
import com.evrovan.baby.msg.AppForegroundStateManager;
import com.evrovan.baby.net.APICallbackAdapter;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.reveivers.WebViewCallbackReceiver;
import com.evrovan.baby.util.LayoutCacheCleaner;
import com.evrovan.baby.web.BaseWebActionHandler;
import com.evrovan.udp.push.PushManager;
import com.tencent.stat.StatService;

public abstract class BaseActivity extends APICallbackAdapter {

    /**
     * Created in onStart and unregistered and cleared in onStop, so it is non-null only while the
     * activity is started.
     */
    NetStatusReceiver netStatusReceiver;
    public WebViewCallbackReceiver webViewReceiver;

	BaseWebActionHandler webViewCallback = null;

	/**
	 * The given handler is held only inside the receiver. The receiver is unregistered in
	 * onDestroy, so broadcasts for these actions reach the handler from registration until
	 * destruction.
	 */
	public void registerWebViewCallback(BaseWebActionHandler webViewCallback) {
        webViewReceiver = new WebViewCallbackReceiver(webViewCallback);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_finish_change_user_info");
		filter.addAction("action_finish_upload_pic");
		filter.addAction("action_favorite_or_delete_favorite");
		filter.addAction("action_comment_success");
		filter.addAction("action_like_or_unlike");
		filter.addAction("action_share_result");
		filter.addAction("action_follow_or_unfollow");
        registerReceiver(webViewReceiver, filter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Exceptions are printed and swallowed so a failure here does not abort onStart; onStop
		// then unregisters only a receiver that was stored.
		try {
			PushManager.onActivityStart(getBaseContext());
			netStatusReceiver = new NetStatusReceiver();
			registerReceiver(netStatusReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
            AppForegroundStateManager.getInstance().attachActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		PushManager.onActivityStop(getBaseContext());
        // Calling unregisterReceiver with a receiver that is not registered throws
        // IllegalArgumentException, hence the null guard.
        if(netStatusReceiver != null) {
            unregisterReceiver(netStatusReceiver);
            netStatusReceiver = null;
        }
        AppForegroundStateManager.getInstance().detachActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        try{
            StatService.onResume(this);
        }catch(Exception e){
            e.printStackTrace();
        }
		
		// keep text size independent of the system font scale
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		// Re-applied on every resume, so a font-size change made while the screen was paused is
		// overridden on return.
		config.fontScale = 1;
		DisplayMetrics metrics = resources.getDisplayMetrics();
		resources.updateConfiguration(config, metrics);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

    @Override
    protected void onDestroy() {
        // Caches are cleared and the web receiver is released before super.onDestroy runs.
        LayoutCacheCleaner.clearCaches();
        if(webViewReceiver != null){
            unregisterReceiver(webViewReceiver);
            webViewReceiver = null;
        }
        super.onDestroy();
    }

	/**
	 * Returns the field, which is separate from the handler passed to registerWebViewCallback.
	 */
	public BaseWebActionHandler getWebViewCallback() {
		return webViewCallback;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Every result is forwarded to the SDK callback context; any exception is printed and
			// dropped.
			CallbackContext.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
