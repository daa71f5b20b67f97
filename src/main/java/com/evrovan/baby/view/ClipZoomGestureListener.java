/*
 * Handles double taps on a ClipZoomImageView by posting an AutoScaleRunnable that animates the
 * scale around the tap point. The view's shared isAutoScaling flag blocks new animations while one
 * is already running.
 */
package com.evrovan.baby.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ClipZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ClipZoomImageView imageView;

    ClipZoomGestureListener(ClipZoomImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {

        // The tap is still consumed, so a double tap during an animation neither starts a second
        // runnable nor passes on to other handlers.
        if (imageView.isAutoScaling) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        // Below midScale the image scales up to midScale. At or above it, the image scales back
        // down to minScale.
        if (imageView.getScale() < ClipZoomImageView.midScale) {
            imageView.postDelayed(imageView.new AutoScaleRunnable(ClipZoomImageView.midScale, x, y), 16);
            imageView.isAutoScaling = true;
        } else {
            imageView.postDelayed(imageView.new AutoScaleRunnable(imageView.minScale, x, y), 16);
            imageView.isAutoScaling = true;
        }

        return true;
    }
}
