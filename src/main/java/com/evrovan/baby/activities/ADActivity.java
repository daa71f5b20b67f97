/*
 * Shows a promotional dialog built from an ActivityInfo JSON passed in the "activity_info" extra.
 * onCreate parses that JSON with Gson, then bindViews fills the two titles and bindListeners wires
 * the button and the root layout. bindViews must run first, because bindListeners uses the views
 * it looks up. Tapping the button opens the link in ShowDetailActivity and closes the dialog;
 * tapping the background only closes it.
 */
package com.evrovan.baby.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evrovan.baby.R;
import com.evrovan.baby.imagecache.ImageCache;
import com.evrovan.baby.pojo.ActivityInfo;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.web.ActionData;

public class ADActivity extends BaseActivity implements View.OnClickListener {

	private String activityInfoJson;

	/**
	 * Parsed model, set only when the extra is present, non-empty and parses; bindViews and
	 * onClick read it.
	 */
	ActivityInfo activityInfo;

	private TextView mainTitleView;

	private TextView subTitleView;
	
	private ImageView actionButton;

	private Context context;
	
	private RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog2);

		context = this;

		Intent intent = getIntent();

		// Without the extra, or with an empty string, nothing is bound and no listeners are set,
		// so taps on the layout do nothing.
		if (intent != null && intent.hasExtra("activity_info")) {
			activityInfoJson = intent.getStringExtra("activity_info");
			if (!TextUtils.isEmpty(activityInfoJson)) {
				try {
					// Malformed JSON throws JsonSyntaxException, which finishes the dialog before
					// any view is bound.
					activityInfo = new Gson().fromJson(activityInfoJson,
							ActivityInfo.class);
					bindViews();
					bindListeners();
				} catch (JsonSyntaxException e) {
					finish();
					e.printStackTrace();
				}
			}
		}
	}

	private void bindViews() {
		
		rootLayout=(RelativeLayout) findViewById(R.id.rl_acitivity_dialog2_root);
		
		actionButton = (ImageView) findViewById(R.id.iv_activity_dialog2_btn);

		mainTitleView = (TextView) findViewById(R.id.tv_activity_dialog2_main_title);
		subTitleView = (TextView) findViewById(R.id.tv_activity_dialog2_sub_title);
		mainTitleView.setText(activityInfo.getMaintitle());
		subTitleView.setText(activityInfo.getSubtitle());
	}

	private void bindListeners() {
		actionButton.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing after starting the detail page means that returning from it does not show this
		// dialog again.
		case R.id.iv_activity_dialog2_btn:
			KvEventTracker.getInstance().trackClick("活动弹窗->立即参与");
			openActivityLink(activityInfo);
			finish();
			break;
		case R.id.rl_acitivity_dialog2_root:
			finish();
			break;
		}
	}

	/**
	 * applinks wins over thirdpartylinks. For example, applinks empty and thirdpartylinks "x"
	 * gives the url "x". With both empty, only a toast is shown and nothing is started.
	 */
	private void openActivityLink(ActivityInfo info) {
		if (TextUtils.isEmpty(info.getApplinks())
				&& TextUtils.isEmpty(info.getThirdpartylinks())) {
			Toast.makeText(context, "链接不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			String applink = TextUtils.isEmpty(info.getApplinks()) ? info
					.getThirdpartylinks() : info.getApplinks();
			ActionData data = new ActionData();
			data.setType("show_detail");
			data.setUrl(applink);
			data.setHideShareBtn("1");
			// Blank special title, picture and summary are replaced with a single space rather
			// than left empty.
			data.setSpecialTitle(TextUtils.isEmpty(info.getSpecialTitle()) ? " "
					: info.getSpecialTitle());

			data.setImage(TextUtils.isEmpty(info.getSharePicUrl()) ? " "
					: info.getSharePicUrl());
			data.setSummary(TextUtils.isEmpty(info.getShareSummary()) ? " "
					: info.getShareSummary());
			Intent intent = new Intent();
			intent.putExtra("sourcePage", "活动弹窗");
			intent.setClass(context, ShowDetailActivity.class);
			// The ActionData is passed to ShowDetailActivity as its toString form under
			// "web_action_json".
			intent.putExtra("web_action_json", data.toString());
			context.startActivity(intent);
			// Prefetches the share picture into the disk cache with no callback.
			if (!TextUtils.isEmpty(info.getSharePicUrl())) {
				ImageCache.getInstance().loadImage(info.getSharePicUrl(), null);
			}
		}
	}
}
