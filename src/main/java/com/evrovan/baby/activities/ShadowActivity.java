/*
 * Shows a translucent overlay sized from the width and height intent extras and closes it, without
 * animation, on the first tap on the content layout. Whatever way it closes, onDestroy records
 * shadow state 1 in AppConfigPreferences.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evrovan.baby.R;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.util.CommonUtils;

public class ShadowActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = ShadowActivity.class.getSimpleName();
	View translucentView;
	RelativeLayout contentLayout;
	int width, height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shadow);
		Intent intent = getIntent();
		width = intent.getIntExtra("width", 0);
		height = intent.getIntExtra("height", 0);
		translucentView = findViewById(R.id.view_translucent);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		contentLayout.setOnClickListener(this);
		// change height and width
		ViewGroup.LayoutParams params = translucentView.getLayoutParams();
		// Missing extras default to 0; for example, width 100 and height 40, with dpToPx(5)
		// returning 10, give a 210 by 50 view, because the width is doubled and the height is not.
		params.width = width * 2 + CommonUtils.dpToPx(5);
		params.height = height + CommonUtils.dpToPx(5);
		translucentView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConfigPreferences.setShadowState(1);
	}
}
