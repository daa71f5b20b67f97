/*
 * Click handler that asks FillInfoActivity to show its managed dialog number 1. The birthday
 * listener uses 2, so the two ids must stay distinct.
 */
package com.evrovan.baby.activities;

import android.view.View;

class FillInfoDueDateDialogListener implements View.OnClickListener{
    final FillInfoActivity activity;

    FillInfoDueDateDialogListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Id 1 must match a dialog the activity builds in onCreateDialog.
        activity.showDialog(1);
    }
}
