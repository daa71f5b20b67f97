package com.evrovan.baby.activities;

import android.view.View;

class FillInfoDialogListener implements View.OnClickListener{
    final FillInfoActivity activity;

    FillInfoDialogListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Id 1 must match a dialog the activity builds in onCreateDialog.
        activity.showDialog(1);
    }
}
