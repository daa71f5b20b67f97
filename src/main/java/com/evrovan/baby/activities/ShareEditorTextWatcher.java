/*
 * Toggles ShareEditorActivity's reminder view after every edit. The view is read from the activity
 * each time, so before it exists the watcher does nothing.
 */
package com.evrovan.baby.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the reminder under the reason box only while no reason has been typed.
 */
class ShareEditorTextWatcher implements TextWatcher {
    private final ShareEditorActivity activity;

    ShareEditorTextWatcher(ShareEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.remindText != null) {
            // Example: deleting the last character gives length 0 and shows the reminder; typing
            // one character hides it with GONE, which also frees its space.
            activity.remindText.setVisibility(s == null || s.length() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
