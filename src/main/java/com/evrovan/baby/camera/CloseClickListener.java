/*
 * When the attached view is tapped, finishes the owning camera activity, which closes the camera
 * screen.
 */
package com.evrovan.baby.camera;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
	
	CloseClickListener (CameraActivity2 cameraActivity2){
		activity =cameraActivity2 ;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		}
		
	final CameraActivity2 activity ;
	
}
