/*
 * Stand-in for the Alibaba SDK's activity-result hub. The stand-in SDK starts no activity of its
 * own, so no result is ever its to take.
 */
package com.alibaba.sdk.android.callback;

import android.content.Intent;

public class CallbackContext {

    private CallbackContext() {
    }

    /** Returns whether the SDK took the result: never, as it started nothing. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
