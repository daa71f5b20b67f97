/*
 * Shows a third-party page in a BabyWebView. The launching intent's "web_action_json" is parsed
 * with Gson into an ActionData, which supplies the URL, the title text and whether the back button
 * and title are hidden. The same handling runs again for each new intent, and the web view is
 * destroyed along with the activity.
 */
package com.evrovan.baby.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evrovan.baby.R;
import com.evrovan.baby.web.ActionData;
import com.evrovan.baby.web.BabyWebView;

public class ThirdWebActivity extends BaseActivity {
	protected BabyWebView webView;
	protected TextView backButton;
	protected TextView titleView;
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_web);

		initViews();
		initListeners();
		handleIntent(getIntent());
		// Registration comes after initListeners, which is what assigns webViewCallback; called
		// earlier, it would pass the value from before that assignment.
		registerWebViewCallback(webViewCallback);
	}

	private void initViews() {
		context = this;
		webView = (BabyWebView) findViewById(R.id.show_third_web);
		backButton = (TextView) findViewById(R.id.back_to_main);
		titleView = (TextView) findViewById(R.id.title);
	}

	private void initListeners() {
		backButton.setOnClickListener(new ThirdWebCloseListener(this));
		webViewCallback = new ThirdWebCloseHandler(this);
		webView.setWebActionListener(webViewCallback);
	}

	private void handleIntent(Intent intent) {
		if (intent != null) {
			boolean hideTitleBar = false;
			String title = null;
			if (intent.hasExtra("web_action_json")) {
				String jsonStr = intent
						.getStringExtra("web_action_json");
				ActionData data = new Gson().fromJson(jsonStr, ActionData.class);
				// A null or not-OK ActionData leaves the page and the title bar untouched.
				if (data != null && data.isOK()) {
					webView.getWebView().loadUrl(data.getUrl());
					hideTitleBar = data.needHideTitleBar();
					title = data.getTitle();
					if (hideTitleBar) {
						backButton.setVisibility(View.GONE);
						titleView.setVisibility(View.GONE);
					} else {
						backButton.setVisibility(View.VISIBLE);
						titleView.setVisibility(View.VISIBLE);
					}
					if (!TextUtils.isEmpty(title)) {
						titleView.setText(title);
					}
				}
			}
			// This runs after the JSON title is applied, so this extra wins when both are present.
			if (intent.hasExtra("web_action_show_title_text")) {
				String showTitleText = intent
						.getStringExtra("web_action_show_title_text");
				titleView.setText(showTitleText);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the first one.
		setIntent(intent);
		handleIntent(intent);
	}
}
