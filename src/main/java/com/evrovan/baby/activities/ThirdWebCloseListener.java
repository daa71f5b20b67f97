/*
 * A click listener that finishes ThirdWebActivity on any click of the view it is attached to.
 */
package com.evrovan.baby.activities;

import android.view.View;

class ThirdWebCloseListener implements View.OnClickListener {
    final ThirdWebActivity activity;

    ThirdWebCloseListener(ThirdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
