/*
 * Title handler used directly by MyCommentActivity and through subclasses that add only a narrower
 * constructor type. Every title event from those screens lands in this class.
 */
package com.evrovan.baby.activities;

import android.app.Activity;

import com.evrovan.baby.view.TitleView;

/**
 * Title bar listener of the list screens: back closes the screen, the other buttons do nothing.
 */
class TitleClickListener implements TitleView.OnTitleClickListener {
    /**
     * Any Activity is accepted. To change what back does, a subclass must override onBackClick.
     */
    final Activity activity;

    TitleClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onEditClick() {
    }

    @Override
    public void onSearchClick() {
    }

    @Override
    public void onShareClick() {
    }
}
