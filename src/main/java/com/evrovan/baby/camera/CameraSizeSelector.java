/*
 * Keeps one lazily created instance. From a camera's supported sizes, it picks the size closest to
 * a target point by summed width and height distance, and it offers a comparator that orders sizes
 * by width.
 */
package com.evrovan.baby.camera;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.Comparator;
import java.util.List;

public class CameraSizeSelector {
	private SizeWidthComparator sizeComparator = new SizeWidthComparator();

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static CameraSizeSelector getInstance() {
		if (instance == null) {
			instance = new CameraSizeSelector();
			return instance;
		} else {
			return instance;
		}
	}

	private CameraSizeSelector() {

	}

	public class SizeWidthComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
		}

		/**
		 * Orders by width only, so two sizes with equal width but different height compare as 0.
		 */
		public int compareSizes(Camera.Size size1, Camera.Size size2) {
			return size1.width == size2.width ? 0
					: size1.width > size2.width ? 1 : -1;
		}

	}

	private static CameraSizeSelector instance = null;

	// Picks the size whose width and height together differ least from the target
	public Camera.Size chooseSize(List<Camera.Size> sizes, Point target) {
		int index = 0;
		// sizes must hold at least one entry, because the first one seeds the minimum. Example:
		// for target x=1280, y=720, size 1280x720 scores 0 and size 1920x1080 scores 640+360=1000.
		int minDelta = Math.abs(sizes.get(0).height - target.y) + Math.abs(sizes.get(0).width - target.x);
		int minIndex = 0;
		for (Camera.Size size : sizes) {
			int delta = Math.abs(size.height - target.y) + Math.abs(size.width - target.x);
			// The strict less-than keeps the earliest of several equally close sizes.
			if (delta < minDelta) {
				minDelta = delta;
				minIndex = index;
			}
			index++;
		}
		return sizes.get(minIndex);
	}



}
