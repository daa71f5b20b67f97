/*
 * Binds the camera preview to its surface. On creation it attaches the holder, applies settings
 * and starts the preview, or shows a message and finishes if no camera is open. On each size
 * change it starts an autofocus pass whose listener reapplies settings. Camera exceptions are
 * swallowed in both paths.
 */
package com.evrovan.baby.camera;

import android.view.SurfaceHolder;
import android.widget.Toast;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {



	PreviewSurfaceCallback(CameraActivity2 cameraActivity2) {
		activity=cameraActivity2;
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {


	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {

			if (activity.camera == null) {
				Toast.makeText(activity, "没有相机权限", Toast.LENGTH_SHORT).show();
				activity.finish();
				return;
			}
			activity.camera.setPreviewDisplay(holder);
			activity.configureCamera(activity.camera);
			activity.camera.startPreview();
		} catch (Exception ignored) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (activity.camera != null) {
			try {
				activity.camera.autoFocus(new AutoFocusListener(this));
			} catch (Exception ignored) {
			}
		}
	}

	final CameraActivity2 activity;
}
