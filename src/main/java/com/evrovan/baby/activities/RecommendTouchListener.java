/*
 * Shows the 200-character limit toast when a finger lifts from the watched view while the reason
 * input is already at or past the limit.
 */
package com.evrovan.baby.activities;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class RecommendTouchListener implements View.OnTouchListener {
    private final RecommendActivity activity;

    RecommendTouchListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (activity.reasonInput.length() >= 200) {
                Toast.makeText(activity, "亲，不能超过200个字符哦", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
