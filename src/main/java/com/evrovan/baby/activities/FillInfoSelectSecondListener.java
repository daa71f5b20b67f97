package com.evrovan.baby.activities;

import android.view.View;

class FillInfoSelectSecondListener implements View.OnClickListener{

    final FillInfoActivity activity;

    FillInfoSelectSecondListener(FillInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // Mirror of the first listener: girlButton selected, boyButton cleared, sex set to 1.
        activity.girlButton.setSelected(true);
        activity.boyButton.setSelected(false);
        activity.sex=1;
    }
}
