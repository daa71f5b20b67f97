package com.evrovan.baby.activities;

import android.view.View;

class FillInfoSaveListener implements View.OnClickListener {
    final FillInfoActivity activity;

    FillInfoSaveListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same action as FillInfoSubmitListener; both call saveUserInfo.
        activity.saveUserInfo();
    }
}
