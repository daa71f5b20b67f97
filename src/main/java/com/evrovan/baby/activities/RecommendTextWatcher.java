/*
 * Watches the reason input. It shows a toast when an edit begins with 200 or more characters, and
 * after every change it writes the current length into countText.
 */
package com.evrovan.baby.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class RecommendTextWatcher implements TextWatcher {
    private final RecommendActivity activity;

    RecommendTextWatcher(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // The length is read before the edit applies, so the toast fires for any edit on a full
        // field, deletions included. Nothing here blocks the change itself.
        String text = activity.reasonInput.getText().toString();
        if (text != null && text.length() >= 200) {
            Toast.makeText(activity, "亲，不能超过200个字符哦", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            int len = s.length();
            // For example, 57 characters display as "57/200".
            activity.countText.setText("" + len + "/200");
        }
    }
}
