/*
 * Click handler for the girl choice on FillInfoActivity. It changes the activity's button states
 * and sex field directly, with no check or callback.
 */
package com.evrovan.baby.activities;

import android.view.View;

class FillInfoGirlListener implements View.OnClickListener{

    final FillInfoActivity activity;

    FillInfoGirlListener(FillInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // Mirror of FillInfoBoyListener: girlButton selected, boyButton cleared, sex set to 1.
        activity.girlButton.setSelected(true);
        activity.boyButton.setSelected(false);
        activity.sex=1;
    }
}
