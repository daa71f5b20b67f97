package com.evrovan.baby.activities;

import android.view.View;

class FillInfoSubmitListener implements View.OnClickListener{

    final FillInfoActivity activity;
    FillInfoSubmitListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same action as FillInfoSaveListener; both go through saveUserInfo.
        activity.saveUserInfo();
    }
}
