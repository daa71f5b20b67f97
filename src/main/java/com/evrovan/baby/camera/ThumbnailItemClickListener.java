/*
 * Routes taps on the photo grid. When the camera cell is shown, position 0 opens the camera and
 * logs a click, and any other position opens the crop screen for that adapter item. Without the
 * camera cell, every position is treated as a photo.
 */
package com.evrovan.baby.camera;

import android.view.View;
import android.widget.AdapterView;

import com.bravetra.model.Image;
import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.statistics.KvEventTracker;

class ThumbnailItemClickListener implements AdapterView.OnItemClickListener {

	ThumbnailItemClickListener(PhotoThumbnailActivity photoThumbnailActivity){
		activity = photoThumbnailActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		if (activity.photoAdapter.isShowCamera()) {
			if (position == 0) { // 如果显示照相机，则第一个Grid显示为照相机，处理特殊逻辑
				activity.openCamera();
				KvEventTracker.getInstance()
						.trackPageClick(BabyApplication.getAppString(R.string.photo_xiangce), BabyApplication.getAppString(R.string.camera));
			} else {
				// 正常操作
				Image image = (Image) parent.getAdapter().getItem(position);
				// openClipPhoto ignores a null item, so a position without an image does nothing.
				activity.openClipPhoto(image);
			}
	} else {
				// 正常操作
				Image image = (Image) parent.getAdapter().getItem(position);
				activity.openClipPhoto(image);
			}
		
	}

	final PhotoThumbnailActivity activity;
}
