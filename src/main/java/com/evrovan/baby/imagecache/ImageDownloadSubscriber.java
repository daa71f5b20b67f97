/*
 * Receives the Fresco pipeline result for one download started by ImageCache. On success it writes
 * the bitmap as a PNG under the hashed file name and calls the callback stored for the URL. On
 * failure it calls onFailed. It runs on ImageCache's executor threads.
 */
package com.evrovan.baby.imagecache;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.evrovan.baby.util.ImageUtils;

class ImageDownloadSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    final ImageCache imageCache;
    final String fileName;
    final String url;

    ImageDownloadSubscriber(ImageCache imageCache, String fileName, String url) {
        this.imageCache = imageCache;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // A null result saves nothing and calls no callback.
        CloseableReference<CloseableImage> ref = dataSource.getResult();
        if (ref != null) {
            try {
                // Any exception, such as a non-bitmap image or a failed write, is printed and the
                // callback is skipped.
                Bitmap bmp = ((CloseableBitmap) ref.get()).getUnderlyingBitmap();
                ImageUtils.savePngToFile(bmp, fileName);
                ImageCache.LoadCallback callback = imageCache.callbacks.get(url);
                if (callback != null) {
                    callback.onLoaded(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the pipeline's reference whether or not the save
                // succeeded.
                ref.close();
            }
        }
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Guards against release having nulled the map while the download was running.
        if (imageCache.callbacks != null) {
            ImageCache.LoadCallback callback = imageCache.callbacks.get(url);
            if (callback != null) {
                callback.onFailed(url);
            }
        }
    }
}
