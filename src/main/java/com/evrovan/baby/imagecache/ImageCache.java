/*
 * Disk-backed image cache held as a singleton. loadImage maps a URL to a hashed file name in the
 * picture directory. If that file exists, the callback fires at once; otherwise the callback is
 * stored and downloadImage fetches the image through the Fresco pipeline. ImageDownloadSubscriber
 * then writes a PNG and notifies the stored callback on executor threads. loadBitmap reads such
 * files synchronously. The callbacks map is shared with the subscriber, and release clears it and
 * drops the singleton.
 */
package com.evrovan.baby.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageCache {
    /**
     * Volatile so double-checked locking in getInstance never hands out a partly built instance.
     */
    static volatile ImageCache instance;

    private ImageCache() {
        callbacks = new HashMap<>();
    }

    /**
     * Pipeline results are delivered on this pool's threads, so callbacks never run on the main
     * thread.
     */
    Executor executor = Executors.newCachedThreadPool();

    public static ImageCache getInstance() {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }

    public interface LoadCallback {
        void onLoaded(String url);

        void onFailed(String url);
    }

    /**
     * Keyed by URL, read by ImageDownloadSubscriber, and set to null by release.
     */
    HashMap<String, LoadCallback> callbacks;

    /**
     * Strings starting with "http:" or "https:" are looked up as hashed files in the picture
     * directory; every other string is used directly as a file path. Returns null when no file
     * exists.
     */
    public synchronized Bitmap loadBitmap(String url) {
        File file;
        if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
            String fileName = CommonUtils.hashDefault(url);
            file = new File(StoragePaths.getPicDir() + fileName);
        } else {
            file = new File(url);
        }
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            return null;
        }
    }

    public synchronized void loadImage(String uri, LoadCallback callback) {
        // Returns early for a null or empty uri, after release, or while a callback is stored for
        // the uri. For example, a second call with a callback for a pending uri is ignored. Calls
        // with a null callback are never stored, so they do not block later calls.
        if (uri == null || TextUtils.isEmpty(uri) || callbacks == null || (callbacks.containsKey(uri) && callbacks.get(uri) != null)) {
            return;
        }
        String fileName = CommonUtils.hashDefault(uri);
        // The directory string and the hashed name are concatenated directly.
        File file = new File(StoragePaths.getPicDir() + fileName);
        if (!file.exists()) {
            if (callback != null) {
                callbacks.put(uri, callback);
            }
            downloadImage(uri, fileName);
        } else {
            if (callback != null) {
                callback.onLoaded(uri);
            }
        }
    }

    /**
     * Not synchronized; it only starts the fetch and returns.
     */
    public void downloadImage(String url, String fileName) {
        ImageRequest request = ImageRequest.fromUri(url);
        DataSource<CloseableReference<CloseableImage>> imageSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        imageSource.subscribe(new ImageDownloadSubscriber(this, fileName, url), executor);
    }

    public synchronized void release() {
        if (callbacks != null) {
            callbacks.clear();
        }
        // The next getInstance builds a fresh instance and map, while subscribers of this one see
        // a null map.
        instance = null;
        callbacks = null;
    }
}
