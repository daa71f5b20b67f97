/*
 * Checks ImageCache's fetch-and-store path. loadBitmap only reads a picture already on disk, so it
 * returns null before any fetch. loadImage fetches in the background and reports each URL through
 * LoadCallback's onLoaded or onFailed. A fetched picture is saved in the picture directory under
 * the MD5 of its URL and can then be read back as a Bitmap, for http and https URLs alike.
 */
package com.evrovan.baby.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.evrovan.baby.TestSupport;
import com.evrovan.baby.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void aFetchedPictureIsKeptUnderTheHashOfItsUrlAndReadBack() throws Exception {
        TestSupport.server();
        List<String> events = new ArrayList<>();
        // Each callback records one event, so the waits below can count completed fetches
        // whichever way they ended.
        ImageCache.LoadCallback callback = new ImageCache.LoadCallback() {
            @Override
            public void onLoaded(String url) {
                events.add("loaded " + url);
            }

            @Override
            public void onFailed(String url) {
                events.add("failed " + url);
            }
        };
        String url = "http://img.babyapp.example/c/a5d6a7.png";
        // Nothing has been fetched yet, so reading from disk gives null.
        assertNull(ImageCache.getInstance().loadBitmap(url));
        ImageCache.getInstance().loadImage(url, callback);
        String missing = "http://api.babyapp.example/api/none.png";
        ImageCache.getInstance().loadImage(missing, callback);
        // The two fetches may finish in either order, so the test checks membership rather than
        // position.
        TestSupport.waitFor("the pictures", () -> events.size() == 2);
        assertTrue(events.contains("loaded " + url));
        assertTrue(events.contains("failed " + missing));
        // A failed fetch stores nothing, so it still reads back as null.
        assertNull(ImageCache.getInstance().loadBitmap(missing));

        // The file name is the URL's MD5 as 32 lowercase hex digits, zero-padded, so a digest with
        // leading zero bits still gives 32 characters.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
        assertTrue(new File(StoragePaths.getPicDir() + String.format("%032x", new BigInteger(1, md5))).exists());
        Bitmap bitmap = ImageCache.getInstance().loadBitmap(url);
        // The width and one pixel are checked on the bitmap decoded from the stored file.
        assertEquals(96, bitmap.getWidth());
        assertEquals(0xffa5d6a7, bitmap.getPixel(10, 10));

        // an https picture is kept and read back the same way
        String secure = "https://img.babyapp.example/c/a5d6a7.png";
        // An https URL is a different string, so it is fetched again and stored under its own
        // hash.
        ImageCache.getInstance().loadImage(secure, callback);
        TestSupport.waitFor("the https picture", () -> events.size() == 3);
        assertEquals(96, ImageCache.getInstance().loadBitmap(secure).getWidth());
    }
}
