/*
 * Feedback form with a content field and a contact field. The title bar's right action submits the
 * form. The activity is its own title listener: back closes the screen with a slide transition,
 * and the right action validates the content and queues a feedback request through
 * HttpClientManager. Page shows are recorded in initViews, and the visible period is recorded in
 * onResume and onPause.
 */
package com.evrovan.baby.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.evrovan.baby.R;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.view.TitleView;

public class FeedbackActivity extends BaseActivity implements TitleView.OnTitleClickListener {

	protected EditText contentEditText;
	protected EditText contactEditText;
	protected TitleView titleView;
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
		bindListeners();
		overridePendingTransition(R.anim.right2left, R.anim.left2right);
	}

	private void bindListeners() {
        titleView.setOnTitleClickListener(this);
	}

	private void initViews() {
		context = this;
		contentEditText = (EditText) findViewById(R.id.et_activity_feedback_content);
		contactEditText = (EditText) findViewById(R.id.et_activity_feedback_contact);
        titleView = (TitleView) findViewById(R.id.tv_activity_feedback);
        titleView.setTitleText("意见反馈");
        // The right-hand title text is the submit action handled in onRightClick.
        titleView.setRightText("提交");
        titleView.setRightVisible(true);
        titleView.setBackVisible(true);
        KvEventTracker.getInstance().trackPageShow("反馈页");
        PingReporter.getInstance().reportPageShow("反馈页");
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onBackClick() {
        // Any exception while leaving is printed and the screen stays.
        try {
            super.onBackPressed();
            overridePendingTransition(R.anim.right2left, R.anim.left2right);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        // Only the content is required. The contact may be empty and is sent as typed. isEmpty
        // does not trim, so content of only spaces passes.
        if (TextUtils.isEmpty(contentEditText.getText().toString())) {
            Toast.makeText(context, "请填写反馈内容", Toast.LENGTH_SHORT).show();
        } else {
            // Uses the connectivity state kept by NetStatusReceiver. This activity's empty callbacks
            // ignore the reply, so the success toast and the close follow queuing.
            if (NetStatusReceiver.isConnected()) {
                // Both fields are read at the time of the tap; the activity itself is passed as
                // the job's callback.
                HttpJob job = new HttpJob(ApiRequestFactory.buildFeedbackRequest(
                        contentEditText.getText().toString(), contactEditText.getText()
                                .toString()), this);
                HttpClientManager.getInstance().addJob(job);
                Toast.makeText(context, "反馈提交成功", Toast.LENGTH_SHORT).show();
                // Calls super directly so this class's onBackPressed is not re-entered; the
                // transition is played once here.
                super.onBackPressed();
                overridePendingTransition(R.anim.right2left, R.anim.left2right);
            } else {
                // Offline, the fields are kept and the screen stays open.
                Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onEditClick() {

    }

    @Override
    public void onShareClick() {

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

	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd pairs with onPageStart in onResume.
		UmengTracker.getInstance().onPageEnd("反馈页");
		UmengTracker.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengTracker.getInstance().onPageStart("反馈页");
		UmengTracker.getInstance().onResume(this);
	}
}
