/*
 * Backs an image grid in which, when showCamera is set, position 0 is a camera tile and image
 * positions shift up by one. Cell size is fixed at construction as the display width divided by
 * the column count. Each ImageViewHolder sizes its view to that square and asks Fresco for a
 * decode of the local file at the same size. setImages and setShowCamera refresh the grid.
 */
package com.bravetra.adapter;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.bravetra.model.Image;
import com.evrovan.baby.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private boolean showCamera = true;

    /**
     * Integer pixels per column: a 1080 pixel wide display with 3 columns gives 360, and 1000 with
     * 3 gives 333. columnSize must not be zero.
     */
    final int itemSize;
	private List<Image> images = new ArrayList<Image>();
    private List<Image> pendingImages = new ArrayList<Image>();
	private Context context;
	private LayoutInflater inflater;

	public ImageAdapter(Context context, boolean showCamera, int columnSize) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.showCamera = showCamera;

        int w;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display.getSize exists from API 13, and older devices fall back to getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            w = point.x;
        } else {
            w = wm.getDefaultDisplay().getWidth();
        }
        itemSize = w / columnSize;
	}

	public void setShowCamera(boolean show) {
		if (showCamera != show) {
			showCamera = show;
            notifyDataSetChanged();
        }
	}

	public boolean isShowCamera() {
		return showCamera;
	}

	/**
	 * A non-empty list is held as the same object; otherwise the held list is emptied in place.
	 */
	public void setImages(List<Image> images) {
		pendingImages.clear();
        if (images != null && images.size() > 0) {
            this.images = images;
		} else {
			this.images.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		// Two types give the camera tile its own recycle pool, so an image row never receives the
		// camera view as its convertView.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (showCamera && position == 0) ? 0 : 1;
	}

	@Override
	public int getCount() {
        // The camera tile adds one cell, so 5 images give 6 cells.
        return showCamera ? images.size() + 1 : images.size();
	}

	@Override
	public Object getItem(int i) {
		return getImage(i);
	}

	/**
	 * With the camera shown, position 0 yields null and position 3 yields images.get(2). Without
	 * it, positions map directly.
	 */
	public Image getImage(int i) {
        if (showCamera) {
            return (i == 0) ? null : images.get(i - 1);
        } else {
            return images.get(i);
        }
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (isShowCamera() && i == 0) {
			// The camera tile is inflated anew on every call, and the recycled view is ignored.
			return inflater.inflate(R.layout.list_item_camera, viewGroup, false);
		}
		ImageViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_image, viewGroup, false);
			holder = new ImageViewHolder(view);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }

        if (holder != null) {
            Image image = getImage(i);
            holder.bind(image);
        }

		return view;
	}

	class ImageViewHolder {
		SimpleDraweeView image;

		ImageViewHolder(View view) {
			image = (SimpleDraweeView) view.findViewById(R.id.image);
        view.setTag(this);
    }

		/**
		 * Null data leaves the cell unchanged. The cast needs the image's layout params to be
		 * FrameLayout params, and the same itemSize drives both the view size and the decode size.
		 */
		void bind(Image data) {
            if (data != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) image.getLayoutParams();
                lp.height = itemSize;
                lp.width = itemSize;
                image.setLayoutParams(lp);

                String path = data.path;
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.fromFile(new File(path)))
                        .setResizeOptions(new ResizeOptions(itemSize, itemSize))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
            .setOldController(image.getController())
                        .build();
                image.setController(controller);
            }
        }
	}
}
