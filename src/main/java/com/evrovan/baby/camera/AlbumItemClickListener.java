/*
 * Handles a tap in the album popup: it marks the tapped row selected at once, then after 100 ms
 * closes the popup, points the photo grid at either all photos (row 0) or the tapped album's
 * images, and scrolls the grid back to the top.
 */
package com.evrovan.baby.camera;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.bravetra.model.Folder;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	AlbumItemClickListener(PhotoThumbnailActivity photoThumbnailActivity){

		activity =photoThumbnailActivity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view,
								  final int index, long id) {
		activity.albumAdapter.setSelectedPosition(index);
		// 延迟动画
		final int delay = 100;
		// new Handler() binds to the looper of the calling thread, which is the UI thread that
		// delivers the click, so the delayed work also runs there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			activity.albumPopup.dismiss();
				if (index == 0) { // 默认的相册，显示所有图片
					activity.photoAdapter.setImages(activity.photos);
					activity.photoAdapter.setShowCamera(true);
				} else {
					// If this item is null, the grid keeps its current images but still shows the
					// camera cell.
					Folder albumItem = (Folder) parent.getAdapter().getItem(index);
					if (albumItem != null) {
						activity.photoAdapter.setImages(albumItem.images);// 更新照片列表
					}
					activity.photoAdapter.setShowCamera(true);
				}
				activity.gridView.smoothScrollToPosition(0);
			}
		}, delay);
	}

	final PhotoThumbnailActivity activity;

}
