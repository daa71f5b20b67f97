/*
 * Click handler for the boy choice on FillInfoActivity. It writes the choice straight into the
 * activity's button states and sex field, and FillInfoGirlListener does the reverse.
 */
package com.evrovan.baby.activities;

import android.view.View;

class FillInfoBoyListener implements View.OnClickListener{
    final FillInfoActivity activity;

    FillInfoBoyListener(FillInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // Keeps the two buttons exclusive: sex 0 pairs with boyButton, 1 with girlButton.
        activity.boyButton.setSelected(true);
        activity.girlButton.setSelected(false);
        activity.sex=0;
    }
}
