/*
 * Click handler that asks FillInfoActivity to show its managed dialog number 2; it keeps no state
 * beyond the activity reference.
 */
package com.evrovan.baby.activities;

import android.view.View;

class FillInfoBirthdayDialogListener implements View.OnClickListener{

    final FillInfoActivity activity;

    FillInfoBirthdayDialogListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Id 2 must match a dialog the activity builds in onCreateDialog.
        activity.showDialog(2);
    }
}
