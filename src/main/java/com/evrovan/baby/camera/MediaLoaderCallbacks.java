/*
 * Loads device images from the media store and fills the shared state of the owning thumbnail
 * activity. The flat photo list is rebuilt on every load, while albums are built only on the first
 * load, guarded by the activity's loaded flag. Each row whose file still exists becomes an Image
 * and is added to photos. On the first load it is also filed under an album keyed by its parent
 * directory's absolute path, and it becomes that album's cover if the album is new. After the
 * pass, the adapters are updated and the hint overlay is scheduled.
 */
package com.evrovan.baby.camera;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.bravetra.model.Folder;
import com.bravetra.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class MediaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    MediaLoaderCallbacks(PhotoThumbnailActivity photoThumbnailActivity){
        activity = photoThumbnailActivity;
        // The column order matters: code below reads indexes 0 to 5 by position (2 is date added,
        // 3 is MIME type, 4 is size, 5 is width).
        columnNames = new String[] { MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.Images.Media.WIDTH };
    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader id 0 is served; any other id yields null. The query keeps JPEG and PNG rows
        // with a size above zero, newest first by date added.
        return id == 0
                ? new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columnNames,
                columnNames[4] + ">0 AND (" + columnNames[3] + "=? OR " + columnNames[3] + "=?) ",
                new String[] { "image/jpeg", "image/png" }, columnNames[2] + " DESC")
                : null;
    }

    private boolean isFileExists(String file) {
        // A null or empty path counts as missing, so rows without a usable file path are skipped
        // entirely.
        return !TextUtils.isEmpty(file) ? new File(file).exists() : false;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // A null or empty cursor returns early and leaves the existing photos and albums
        // untouched.
        if (cursor != null && cursor.getCount() > 0) {
            activity.photos.clear();
            cursor.moveToFirst();
            do {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(columnNames[0]));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(columnNames[1]));
                long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(columnNames[2]));
                int width = cursor.getInt(cursor.getColumnIndexOrThrow(columnNames[5]));

                Image image = null;
                if (isFileExists(path)) {
                    image = new Image(path, name, dateTime, width);
                    activity.photos.add(image);
                }

                if (image != null && !activity.loaded) {
                    // 获取文件夹名称
                    File albumFile = new File(path).getParentFile();
                    if (albumFile != null && albumFile.exists()) {
                        String albumPath = albumFile.getAbsolutePath();
                        Folder album = activity.findAlbumByPath(albumPath);
                        if (album == null) {
                            album = new Folder();
                            album.name = albumFile.getName();
                            album.path = albumPath;
                            // Because rows arrive newest first, the cover is the newest existing
                            // image in that directory.
                            album.cover = image;
                            List<Image> itemList = new ArrayList<Image>();
                            itemList.add(image);
                            album.images = itemList;
                            activity.albums.add(album);
                        } else {
                            album.images.add(image);
                        }
                    }
                }
            } while (cursor.moveToNext());
            // 默认展示所有照片
            activity.photoAdapter.setImages(activity.photos);
            // Setting loaded here keeps later reloads from adding duplicate images into the
            // albums.
            if (!activity.loaded) {
                activity.albumAdapter.setFolders(activity.albums);
                activity.loaded = true;
            }

            activity.showShadowDelayed();

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    final PhotoThumbnailActivity activity;
    private final String[] columnNames;
}
