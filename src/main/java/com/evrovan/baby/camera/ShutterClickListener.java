/*
 * Takes a picture when the shutter is tapped. It ignores taps that TimeUtil reports as throttled
 * and does nothing when no camera is open.
 */
package com.evrovan.baby.camera;

import android.view.View;

import com.evrovan.baby.util.TimeUtil;

class ShutterClickListener implements View.OnClickListener {

	ShutterClickListener (CameraActivity2 cameraActivity2){
		activity = cameraActivity2;
	}

	@Override
	public void onClick(View v) {

		if (TimeUtil.isThrottled()) {
			return;
		}

		if (activity.camera != null) {
			try {
				// Only the JPEG callback is set; the shutter and raw callbacks are null.
				activity.camera.takePicture(null, null, activity.pictureCallback);

			} catch (Exception ex) {
			}
		}
	}

	final CameraActivity2 activity;
}
