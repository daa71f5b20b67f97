/*
 * Click listener that closes ShareActivity through finishWithBackStats rather than a plain finish.
 */
package com.evrovan.baby.activities;

import android.view.View;

class ShareCloseClickListener implements View.OnClickListener {
    private final ShareActivity activity;

    ShareCloseClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithBackStats();
    }
}
