/*
 * Enforces the comment length limit kept on CommentActivity. The limit and the counter view are
 * read from the activity on every edit, so a change to maxCommentLength takes effect with the next
 * keystroke.
 */
package com.evrovan.baby.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Shows "n/140" under the comment and cuts the text at maxCommentLength.
 */
class CommentTextWatcher implements TextWatcher {
    private final CommentActivity activity;

    CommentTextWatcher(CommentActivity activity) {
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
        if (s != null) {
            int len = s.length();
            // Example with a limit of 140: pasting up to 150 characters shows the toast and
            // deletes characters 140 to 150. The nested call then sees 140 characters and writes
            // "140/140".
            if (len > activity.maxCommentLength) {
                Toast.makeText(activity, "亲，不能超过" + activity.maxCommentLength + "个字符哦", Toast.LENGTH_SHORT).show();
                // Deleting calls this method again with the shortened text.
                s.delete(activity.maxCommentLength, len);
                return;
            }
            // Reached only when the text is within the limit, so the counter never shows a number
            // above the maximum.
            activity.textCountView.setText("" + len + "/" + activity.maxCommentLength);
        }
    }
}
