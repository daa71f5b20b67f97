package com.evrovan.baby.activities;

import android.content.Context;

import com.evrovan.baby.web.BaseWebActionHandler;

class PushWebActionListener extends BaseWebActionHandler {
    private final ShowPushActivity activity4;

    PushWebActionListener(ShowPushActivity activity4) {
        this.activity4 = activity4;
    }

    @Override
    public void onClose(Context context) {
        activity4.goBackOrFinish();
    }
}
