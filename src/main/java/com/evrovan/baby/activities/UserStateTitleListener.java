/*
 * Handles UserStateActivity's title bar. The right button calls openDetail and the back button
 * finishes the activity. Share, search, edit, close and left clicks do nothing.
 */
package com.evrovan.baby.activities;

import com.evrovan.baby.view.TitleView;

class UserStateTitleListener implements TitleView.OnTitleClickListener {
    final UserStateActivity activity;

    UserStateTitleListener(UserStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        activity.openDetail();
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
    public void onCloseClick() {
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }
}
