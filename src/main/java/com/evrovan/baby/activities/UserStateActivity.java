/*
 * Lets the user pick one of three states, kept in selectedType as 0, 1 or 2, and carry on through
 * the start layout. The three option views share one click listener, and the scale animation marks
 * the chosen option when an earlier choice is restored. proceed saves state 0 here at once. States
 * 1 and 2 open FillInfoActivity without finishing this screen, and a "finish_first_user_state"
 * broadcast later closes it with RESULT_OK.
 */
package com.evrovan.baby.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.baby.R;
import com.evrovan.baby.pojo.UserState;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.AndroidHelper;
import com.evrovan.baby.view.TitleView;

public class UserStateActivity extends BaseActivity {
	TextView prepareView, pregnantView, kidsView ,justShowView;
	LinearLayout startLayout;

	FinishReceiver finishReceiver;

    private TitleView titleView;

	/**
	 * Both flags depend only on whether the launching intent has the extra, so an extra holding
	 * false still counts as set.
	 */
	boolean changeUserInfo = false,jumpInTools = false;

	// 0:备孕, 1:孕期, 2:已有宝贝
	int selectedType = 0;

    Animation scaleAnim;

	private View.OnClickListener optionClickListener = new UserStateButtonListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_custom_page);

		KvEventTracker.getInstance().trackPageShow("状态选择页");
		PingReporter.getInstance().reportPageShow("状态选择页");

		Intent intent = getIntent();
		jumpInTools = intent.hasExtra("jump_in_tools");
		changeUserInfo = intent.hasExtra("change_user_info");

        // Grows a view from 1.0 to 1.2 times its size around its centre over 200 ms, and fillAfter
        // keeps it enlarged after the run.
        scaleAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(200);
        scaleAnim.setFillAfter(true);
        titleView = (TitleView)findViewById(R.id.title_view);
		kidsView = (TextView) findViewById(R.id.guid_kids);
		pregnantView = (TextView) findViewById(R.id.guid_pregnant);
		prepareView = (TextView) findViewById(R.id.guid_prepare);
		startLayout = (LinearLayout) findViewById(R.id.btn_app_start);
        justShowView = (TextView) findViewById(R.id.btn_app_start_just_show);
		startLayout.setOnClickListener(new UserStateStartListener(this));
        prepareView.setOnClickListener(optionClickListener);
        pregnantView.setOnClickListener(optionClickListener);
        kidsView.setOnClickListener(optionClickListener);
        titleView.setBackVisible(true);
        titleView.setOnTitleClickListener(new UserStateTitleListener(this));

		// The right-hand text appears only when the screen was opened with jump_in_tools.
		if (jumpInTools) {
            titleView.setRightVisible(true);
            titleView.setRightText("跳过");
		}

        // All three options start unscaled before any saved choice is marked.
        resetAnimation(prepareView);
        resetAnimation(kidsView);
        resetAnimation(pregnantView);

		if (changeUserInfo) {
			// 选中当前状态
			restoreSelection();
		}

		registerFinishReceiver();
	}


    @Override
    protected void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd("状态选择页");
        UmengTracker.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("状态选择页");
        UmengTracker.getInstance().onResume(this);
    }

    private void restoreSelection() {
		UserState userState = AppConfigPreferences.getUserState();
		// A system default state has no real choice yet, so nothing is marked and the start layout
		// is left as it is.
		if (!userState.isThisSystemDefaultValue()) {
			String type = userState.getType();

            try {
                // A type that is not a number falls back to 0. A number outside 0 to 2 marks no
                // option but still shows the start layout below.
                selectedType = Integer.parseInt(type);
            } catch (Exception e) {
                e.printStackTrace();
                selectedType = 0;
            }

            switch (selectedType) {
                case 0:
                    prepareView.setAnimation(scaleAnim);
                    prepareView.startAnimation(scaleAnim);
                    justShowView.setCompoundDrawables(null, null, null, null);
                    // State 0 ends inside proceed with no further screen, so its button text
                    // differs from that of states 1 and 2, which lead to FillInfoActivity.
                    justShowView.setText("完成");
                    break;
                case 1:
                    pregnantView.setAnimation(scaleAnim);
                    pregnantView.startAnimation(scaleAnim);
                    justShowView.setCompoundDrawables(null, null, null, null);
                    justShowView.setText("下一步");
                    break;
                case 2:
                    kidsView.setAnimation(scaleAnim);
                    kidsView.startAnimation(scaleAnim);
                    justShowView.setCompoundDrawables(null, null, null, null);
                    justShowView.setText("下一步");
                    break;
                default:
                    break;

            }

			startLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears any fill-after scale left on the view, hiding it around the clear and then showing it
	 * again.
	 */
	void resetAnimation(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
			view.clearAnimation();
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Acts on selectedType; a value other than 0, 1 or 2 does nothing.
	 */
	final void proceed() {
		switch (selectedType) {
		case 0: // 备孕
                // Read before the new state is saved, so the toast test below compares against the
                // previous choice.
                UserState oldUserState = AppConfigPreferences.getUserState();

                UserState userState = new UserState();
                userState.setType("0");
                userState.setThisIsSystemDefaultValue(false);
                userState.creatCookieStrForWebView();
                AppConfigPreferences.setUserState(userState);
                // The app broadcast and the event tracking follow the save of the new state.
                Intent userIntent = new Intent("action_finish_change_user_info");
                AndroidHelper.sendAppBroadcast(getBaseContext(),
                        userIntent);
                String type = userState.getType();
                String sex = userState.getSex();
                String birthday = userState.getBirthday();
                KvEventTracker.getInstance().trackUserState(type, sex, birthday);

                // The toast shows only when editing an existing, non-default choice that was not
                // already 0. Picking 0 again, or first-time setup, shows nothing.
                if (changeUserInfo &&!oldUserState.isThisSystemDefaultValue() && !"0".equals(oldUserState.getType())) {
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                }

                // openDetail already calls finish, so with jump_in_tools finish runs twice here.
                if (jumpInTools) {
                    openDetail();
                }
                finish();
                break;
            case 1: // 孕期
                Intent intent = new Intent();

                intent.putExtra("chooseType", 1);
                intent.setClass(this, FillInfoActivity.class);
                // From tools, the pending detail JSON is forwarded; otherwise only the
                // change_user_info flag is passed, as a boolean extra.
                if (jumpInTools) {
                    intent.putExtra("jump_in_tools", "");
                    intent.putExtra("web_action_json",   getIntent().getStringExtra("web_action_json"));
                } else {
                    intent.putExtra("change_user_info", changeUserInfo);
                }
                startActivity(intent);
                break;
            case 2: // 宝爸宝妈
                Intent kidsIntent = new Intent();

                kidsIntent.setClass(this, FillInfoActivity.class);
                kidsIntent.putExtra("chooseType", 2);
                if (jumpInTools) {
                    kidsIntent.putExtra("jump_in_tools", "");
                    kidsIntent.putExtra("web_action_json", getIntent().getStringExtra("web_action_json"));
                } else {
                    kidsIntent.putExtra("change_user_info", changeUserInfo);
                }
                startActivity(kidsIntent);
                break;
		}

	}

	/**
	 * Forwards the original "web_action_json" unchanged to ShowDetailActivity and closes this
	 * screen.
	 */
	final void openDetail() {
		Intent intent = new Intent();
		intent.setClass(this, ShowDetailActivity.class);
		intent.putExtra("web_action_json",
				getIntent().getStringExtra("web_action_json"));
		startActivity(intent);
		finish();
	}

	/**
	 * An inner class so it can finish this activity; any matching broadcast sets RESULT_OK first.
	 */
	class FinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			UserStateActivity.this.setResult(Activity.RESULT_OK);
			finish();
      }

	}

	private void registerFinishReceiver() {
		finishReceiver = new FinishReceiver();
		registerReceiver(
				finishReceiver,
				new IntentFilter(
						"finish_first_user_state"));
	}

	/**
	 * Nulling the field makes a second call do nothing, since unregistering a receiver that is not
	 * registered throws.
	 */
	private void unregisterFinishReceiver() {
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterFinishReceiver();
		super.onDestroy();
	}
}
