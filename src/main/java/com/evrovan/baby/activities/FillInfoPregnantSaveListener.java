/*
 * Forwards a save click to FillInfoActivity.saveUserInfo without checks. Whatever that method
 * does, including any validation, applies to this button as well.
 */
package com.evrovan.baby.activities;

import android.view.View;

class FillInfoPregnantSaveListener implements View.OnClickListener{

    final FillInfoActivity activity;
    FillInfoPregnantSaveListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same action as FillInfoKidsSaveListener; both go through saveUserInfo.
        activity.saveUserInfo();
    }
}
