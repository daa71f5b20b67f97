/*
 * Countdown for the register screen's send-code text. Each tick shows the remaining whole seconds;
 * on finish, its background, color and text are restored and it becomes clickable again.
 */
package com.evrovan.baby.activities;

import android.os.CountDownTimer;

import com.evrovan.baby.R;

class SecurityCodeCountDownTimer extends CountDownTimer {
    private final RegisterActivity activity;

    SecurityCodeCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms remaining shows as 59.
        activity.sendCodeText.setText((millisUntilFinished / 1000) + "秒后重发");
    }

    @Override
    public void onFinish() {
        activity.sendCodeText.setBackgroundResource(R.drawable.register_security_code_unselected);
        activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.title_bg));
        activity.sendCodeText.setText("获取验证码");
        activity.sendCodeText.setClickable(true);
    }
}
