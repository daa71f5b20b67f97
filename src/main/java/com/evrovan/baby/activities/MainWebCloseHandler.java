/*
 * A web-action handler for MainActivity whose onClose does nothing, so a close request leaves the
 * activity open.
 */
package com.evrovan.baby.activities;

import android.content.Context;

import com.evrovan.baby.web.BaseWebActionHandler;

class MainWebCloseHandler extends BaseWebActionHandler {
    final MainActivity activity;

    MainWebCloseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose(Context context) {

    }
}
