/*
 * Forwards a save click to FillInfoActivity.saveUserInfo. All checking and saving happen there,
 * none in this class.
 */
package com.evrovan.baby.activities;

import android.view.View;

class FillInfoKidsSaveListener implements View.OnClickListener {
    final FillInfoActivity activity;

    FillInfoKidsSaveListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same action as FillInfoPregnantSaveListener; both call saveUserInfo.
        activity.saveUserInfo();
    }
}
