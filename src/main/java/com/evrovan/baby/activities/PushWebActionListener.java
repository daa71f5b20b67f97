/*
 * Web action handler for ShowPushActivity that overrides only onClose. A page's close request goes
 * to goBackOrFinish, the same path the title bar's back button takes.
 */
package com.evrovan.baby.activities;

import android.content.Context;

import com.evrovan.baby.web.BaseWebActionHandler;

class PushWebActionListener extends BaseWebActionHandler {
    private final ShowPushActivity activity;

    PushWebActionListener(ShowPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose(Context context) {
        activity.goBackOrFinish();
    }
}
