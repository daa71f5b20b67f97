/*
 * Runs when an autofocus pass started by the preview surface callback ends. On success it
 * reapplies camera settings through the owning activity and cancels focus; on failure it does
 * nothing.
 */
package com.evrovan.baby.camera;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

    AutoFocusListener(PreviewSurfaceCallback previewSurfaceCallback) {
        surfaceCallback = previewSurfaceCallback;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            surfaceCallback.activity.configureCamera(camera);
            camera.cancelAutoFocus();
        }

    }

    final PreviewSurfaceCallback surfaceCallback;
}
