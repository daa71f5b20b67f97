/*
 * Backs a folder picker list whose first row is a synthetic all-photos entry, while each later row
 * k shows folders.get(k - 1). setFolders and setSelectedPosition change the shared state and
 * trigger a refresh. getView then rebinds each visible row through a FolderViewHolder kept in the
 * row's tag. Covers are decoded by Fresco from local files, resized to the square coverSize, and
 * the row matching selectedPosition shows its indicator.
 */
package com.bravetra.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.bravetra.model.Folder;
import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

	/**
	 * After setFolders gets a non-empty list, this field holds that same list object. A later
	 * empty or null argument then clears whichever list is held, which can be a list an earlier
	 * caller passed in.
	 */
	private List<Folder> folders = new ArrayList<Folder>();

	private Context context;
	private LayoutInflater inflater;

    /**
     * 当前选中的相册
     */
    int selectedPosition = 0;
    /**
     * Side length in pixels, read from the folder_cover_size dimension. It is used as both width
     * and height of every cover decode, so large photos are downsampled before display.
     */
    int coverSize;

    ContentResolver contentResolver;

	public FolderAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);

        contentResolver = BabyApplication.getInstance().getContentResolver();
	}

	/**
	 * A null or empty argument empties the held list, leaving only the all row. Either way the
	 * list is refreshed.
	 */
	public void setFolders(List<Folder> folders) {
		if (folders != null && folders.size() > 0) {
			this.folders = folders;
		} else {
			this.folders.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra row for the all entry, so three folders give a count of four.
		return folders.size() + 1;
	}

	@Override
	public Object getItem(int i) {
		return getFolder(i);
	}

	/**
	 * Row 0 has no folder and yields null. Any other row is shifted down by one, so row 2 returns
	 * folders.get(1) and a row past the end throws.
	 */
	public Folder getFolder(int i) {
        if (i == 0) {
            return null;
        } else {
            return folders.get(i - 1);
        }
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		FolderViewHolder holder;
		// A recycled row is reused together with its holder. A new row is inflated, and its holder
		// stores itself as the view's tag.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_folder, viewGroup, false);
			holder = new FolderViewHolder(view);
		} else {
			holder = (FolderViewHolder) view.getTag();
		}
        if (holder != null) {
            if (i == 0) {
                holder.name.setText(R.string.folder_all);
                holder.path.setText("/sdcard");
                holder.path.setVisibility(View.GONE);
                // The all row's count is the sum over every folder: folders holding 12 and 5
                // images show 17 followed by the photo unit string.
                holder.size.setText(String.format("%d%s", countPhotos(), context.getResources().getString(R.string.photo_unit)));
                // The all row borrows the first folder's cover. With no folders or no cover, the
                // image view is left as it was.
                if (folders.size() > 0) {
                    Folder f = folders.get(0);
                    if (f.cover != null) {
                        String path = f.cover.path;
                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(Uri.fromFile(new File(path)))
                                .setResizeOptions(new ResizeOptions(coverSize, coverSize))
                                .build();
                        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .setOldController(holder.cover.getController())
                                .build();
                        holder.cover.setController(controller);
                    }
                }
            }  else {
                Folder folder = getFolder(i);
                holder.bind(folder);
            }

            // 设置选中状态
            if (selectedPosition == i) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }

        return view;
	}

    /**
     * Adds up images.size() of each folder, and an empty list gives 0. Every folder needs a
     * non-null images list here.
     */
    private int countPhotos() {
        int result = 0;
        if (folders != null && folders.size() > 0) {
            for (Folder f : folders) {
                result += f.images.size();
            }
        }
        return result;
    }

    /**
     * 设置选中状态
     */
    public void setSelectedPosition(int position) {

        // Refreshes only when the position changes, so repeating the current selection causes no
        // redraw.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
	
	class FolderViewHolder {
		SimpleDraweeView cover;
		TextView name;
        TextView path;
		TextView size;
		ImageView indicator;

		/**
		 * Setting itself as the tag is what lets getView recover this holder from a recycled row.
		 */
		FolderViewHolder(View view) {
			cover = (SimpleDraweeView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
			path = (TextView) view.findViewById(R.id.path);
			size = (TextView) view.findViewById(R.id.size);
			indicator = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(this);
        }

		/**
		 * A null folder leaves the row as it was. A null images list shows an asterisk in place of
		 * the count, and a folder without a cover gets the default_error drawable instead of a
		 * Fresco request.
		 */
		void bind(Folder folder) {
            if (folder != null) {
                name.setText(folder.name);
                path.setText(folder.path);
                path.setVisibility(View.GONE);
                if (folder.images != null) {
                    size.setText(String.format("%d%s", folder.images.size(), context.getResources().getString(R.string.photo_unit)));
                } else {
                    size.setText("*" + context.getResources().getString(R.string.photo_unit));
                }
                if (folder.cover != null) {
                    String path = folder.cover.path;
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.fromFile(new File(path)))
                            .setResizeOptions(new ResizeOptions(coverSize, coverSize))
                            .build();
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(cover.getController())
                            .build();
                    cover.setController(controller);
                } else {
                    cover.setImageResource(R.drawable.default_error);
                }
            }
        }
	}

}
