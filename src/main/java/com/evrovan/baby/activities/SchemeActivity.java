/*
 * Routes a deep-link URI each time the activity is created or receives a new intent, and always
 * finishes itself afterwards. A URI whose host is "open" and whose data parameter decodes to
 * ActionData of type show opens ThirdWebActivity. Every other open URI records a third-party start
 * and the login state, then opens MainActivity.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.web.ActionData;

public class SchemeActivity extends BaseActivity {
	private final String openHost = "open";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		handleIntent(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		try {
			if (intent == null) {
				finish();
				return;
			}
			Uri uri = intent.getData();
			if (uri == null) {
				finish();
				return;
			}
			// The host match ignores case, so OPEN and Open are accepted; a null host fails the
			// check and the activity finishes.
			if (!openHost.equalsIgnoreCase(uri.getHost())) {
				finish();
				return;
			}
			String data = uri.getQueryParameter("data");
			if (!TextUtils.isEmpty(data)) {
				try {
					String json = CommonUtils.decodeUrl(data);
					Intent showIntent = new Intent();
					Gson gson = new Gson();
					ActionData actionData = gson.fromJson(json, ActionData.class);
					// A missing type makes getType() throw; the inner catch absorbs that, so the
					// link falls through to MainActivity.
					if (actionData != null && actionData.getType().equals("show")) {
						showIntent.putExtra("web_action_json", json);
						showIntent.putExtra("web_action_show_title_text", "" + actionData.getTitle());
						showIntent.setClass(this, ThirdWebActivity.class);
						startActivity(showIntent);
						finish();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 第三方启动统计
			KvEventTracker.getInstance().trackStartType("第三方启动");
			KvEventTracker.getInstance().trackLogin(LoginManager.getInstance().isLoggedIn());
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, MainActivity.class);
			startActivity(mainIntent);
			finish();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
	}
}
