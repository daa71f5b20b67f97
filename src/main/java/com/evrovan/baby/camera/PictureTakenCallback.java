/*
 * Hands the JPEG bytes of each capture to a new PhotoSaveTask of the owning camera activity and
 * executes it, so every capture gets its own task.
 */
package com.evrovan.baby.camera;

import android.hardware.Camera;

class PictureTakenCallback implements Camera.PictureCallback{

	PictureTakenCallback(CameraActivity2 cameraActivity2){
		activity = cameraActivity2;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		activity.new PhotoSaveTask().execute(data);
	}

	final CameraActivity2 activity;
	
}
