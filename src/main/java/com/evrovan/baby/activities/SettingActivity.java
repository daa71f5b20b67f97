/*
 * Shows the settings screen: clearing caches, opening the app's store page, starting the feedback
 * and about screens, and logging out. Click handling is a single switch on view ids wired in
 * bindListeners, which must run after initViews has looked the views up. Page-show events are
 * recorded once in initViews, while the UmengTracker page start and end are paired in onResume and
 * onPause.
 */
package com.evrovan.baby.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.baby.R;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.CommonHelper;
import com.evrovan.baby.view.TitleView;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		TitleView.OnTitleClickListener {

	/**
	 * Set to this in initViews and used as the context for toasts and intents.
	 */
	protected Context context;

	/**
	 * 清除缓存布局
	 */
	protected LinearLayout clearCacheLayout;

	/**
	 * 关于布局
	 */
	protected LinearLayout aboutLayout;

	/**
	 * 去应用市场布局
	 */
	protected LinearLayout commitmentLayout;

	/**
	 * 建议反馈布局
	 */
	protected LinearLayout feedbackLayout;

	/**
	 * 退出文字
	 */
	protected TextView logoutText;

	/**
	 * 顶部
	 */
	protected TitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initViews();
		bindListeners();
		overridePendingTransition(R.anim.right2left, R.anim.left2right);
	}

	private void bindListeners() {
		clearCacheLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		titleView.setOnTitleClickListener(this);
		commitmentLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		context = this;
		clearCacheLayout = (LinearLayout) findViewById(R.id.ll_activity_setting_clear_cache);
		aboutLayout = (LinearLayout) findViewById(R.id.ll_activity_setting_about);
		logoutText = (TextView) findViewById(R.id.tv_activity_setting_logout);
		titleView = (TitleView) findViewById(R.id.tv_activity_setting);
		titleView.setTitleText("设置");
		titleView.setBackVisible(true);
		commitmentLayout = (LinearLayout) findViewById(R.id.ll_fragment3_commitment);
		feedbackLayout = (LinearLayout) findViewById(R.id.ll_fragment3_feedback);

		KvEventTracker.getInstance().trackPageShow("设置页");
		PingReporter.getInstance().reportPageShow("设置页");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengTracker.getInstance().onPageEnd("设置页");
		UmengTracker.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengTracker.getInstance().onPageStart("设置页");
		UmengTracker.getInstance().onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 清除缓存
		case R.id.ll_activity_setting_clear_cache:
			// clearAllCaches receives the activity class; the success toast shows unconditionally,
			// since no result is read from the call.
			CommonHelper.clearAllCaches(SettingActivity.class);
			Toast.makeText(context, "清除成功！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_fragment3_commitment:
			try {
				// Builds a market-scheme details URI from this package name; if no installed app
				// can handle it, startActivity throws ActivityNotFoundException, and the catch
				// turns that into the no-market toast.
				Uri uri = Uri.parse("market://details?id="
						+ getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK opens the store in its own task instead of stacking it on this one.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "未安装应用市场!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_fragment3_feedback:
			Intent feedbackIntent = new Intent();
			feedbackIntent.setClass(SettingActivity.this, FeedbackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.ll_activity_setting_about:
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(context, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.tv_activity_setting_logout:
			// Logs out first, then shows the toast and calls backToFragment on this activity with
			// true and index 0.
			LoginManager.getInstance().logout();
			Toast.makeText(context, "退出成功！", Toast.LENGTH_SHORT).show();
			CommonHelper.backToFragment(this, true, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackClick() {
		// The title-bar back button goes through the same default handling and exit animation as
		// the hardware back key below; exceptions are printed and ignored.
		try {
			super.onBackPressed();
			overridePendingTransition(R.anim.right2left, R.anim.left2right);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The remaining title callbacks are empty, so those title buttons have no effect here.
	 */
	@Override
	public void onCloseClick() {
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onShareClick() {
	}

	@Override
	public void onSearchClick() {
	}

	@Override
	public void onEditClick() {
	}

	@Override
	public void onBackPressed() {
		try {
			super.onBackPressed();
			overridePendingTransition(R.anim.right2left, R.anim.left2right);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
