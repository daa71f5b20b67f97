/*
 * Forwards image-cache results to ShareEditorActivity's messageHandler as MSG_UPDATE_IMAGE
 * messages carrying the url, so the update runs on the handler's thread.
 */
package com.evrovan.baby.activities;

import android.os.Message;

import com.evrovan.baby.imagecache.ImageCache;

class ShareEditorCallback implements ImageCache.LoadCallback {

    private final ShareEditorActivity activity;

    ShareEditorCallback(ShareEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(String url) {
        Message msg = Message.obtain();
        msg.obj = url;
        msg.what = ShareEditorActivity.MSG_UPDATE_IMAGE;
        activity.messageHandler.sendMessage(msg);
    }

    @Override
    public void onFailed(String url) {
        // A failure posts the same message as a success, so the handler receives identical input
        // in both cases and has to cope with an image that did not load.
        Message msg = Message.obtain();
        msg.obj = url;
        msg.what = ShareEditorActivity.MSG_UPDATE_IMAGE;
        activity.messageHandler.sendMessage(msg);
    }
}
