/*
 * Opens the quick share screen when the bottom bar of the thumbnail activity is tapped, then
 * records a click event with empty page and item labels.
 */
package com.evrovan.baby.camera;

import android.content.Intent;
import android.view.View;

import com.evrovan.baby.activities.QuickShareActivity;
import com.evrovan.baby.statistics.KvEventTracker;

class QuickShareClickListener implements View.OnClickListener{
	
	QuickShareClickListener (PhotoThumbnailActivity photoThumbnailActivity){
		activity=photoThumbnailActivity;
	}
	

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, QuickShareActivity.class);
		activity.startActivity(intent);
		KvEventTracker.getInstance()
				.trackPageClick("", "");
	};
	
	final PhotoThumbnailActivity activity;

}
