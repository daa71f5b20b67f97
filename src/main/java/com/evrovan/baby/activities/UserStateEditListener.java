package com.evrovan.baby.activities;

import android.view.View;

/**
 * A click on the edit control continues through activity.proceed().
 */
class UserStateEditListener implements View.OnClickListener {
    final UserStateActivity activity;

    UserStateEditListener(UserStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.proceed();
    }
}
