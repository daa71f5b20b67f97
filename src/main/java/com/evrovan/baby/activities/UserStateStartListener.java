/*
 * Passes the start click to UserStateActivity.proceed with no checks or state of its own; the
 * activity decides what happens next.
 */
package com.evrovan.baby.activities;

import android.view.View;

/**
 * A click on the start button continues through activity.proceed().
 */
class UserStateStartListener implements View.OnClickListener {
    final UserStateActivity activity;

    UserStateStartListener(UserStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.proceed();
    }
}
