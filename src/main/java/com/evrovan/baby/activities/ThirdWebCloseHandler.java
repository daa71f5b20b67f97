/*
 * A web-action handler whose onClose finishes ThirdWebActivity, so a close request from the web
 * content closes the screen.
 */
package com.evrovan.baby.activities;

import android.content.Context;

import com.evrovan.baby.web.BaseWebActionHandler;

class ThirdWebCloseHandler extends BaseWebActionHandler {
    final ThirdWebActivity activity;

    ThirdWebCloseHandler(ThirdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose(Context context) {
        activity.finish();
    }
}
