/*
 * Click listener for ShareActivity whose onClick does nothing, so a view it is set on takes clicks
 * without any action.
 */
package com.evrovan.baby.activities;

import android.view.View;

class ShareNoopClickListener implements View.OnClickListener {
    private final ShareActivity activity;

    ShareNoopClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
