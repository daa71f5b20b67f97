/*
 * Inserts a tapped tag's text into the reason input at the cursor, unless the combined length
 * would reach 200 characters.
 */
package com.evrovan.baby.activities;

import android.view.View;
import android.widget.Toast;

import com.flowlayout.FlowLayout;
import com.flowlayout.TagFlowLayout;

class RecommendTagClickListener implements TagFlowLayout.OnTagClickListener {

    private final RecommendActivity activity;

    RecommendTagClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        String text = activity.tagNames.get(position);

        // The >= test keeps the total below 200. With 190 characters typed, a 10-character tag is
        // refused, while a 9-character one fits and reaches 199.
        if (text.length() + activity.reasonInput.length() >= 200) {
            Toast.makeText(activity, "亲，不能超过200个字符哦", Toast.LENGTH_SHORT).show();
        } else {
            int pos = activity.reasonInput.getSelectionStart();
            activity.reasonInput.getText().insert(pos, text);
        }
        // Returning true marks the tag click as handled.
        return true;
    }
}
