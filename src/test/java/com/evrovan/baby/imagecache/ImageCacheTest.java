package com.evrovan.baby.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.evrovan.baby.TestSupport;
import com.evrovan.baby.util.StoragePaths;

import org.junit.Before;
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

    private final List<String> events = new ArrayList<>();
    private final ImageCache.LoadCallback callback = new ImageCache.LoadCallback() {
        @Override
        public void onLoaded(String url) {
            events.add("loaded " + url);
        }

        @Override
        public void onFailed(String url) {
            events.add("failed " + url);
        }
    };

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static File fileOf(String url) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
        return new File(StoragePaths.getPicDir() + String.format("%032x", new BigInteger(1, md5)));
    }

    @Test
    public void aFetchedPictureIsKeptUnderTheHashOfItsUrlAndReadBack() throws Exception {
        String url = "http://img.babyapp.example/c/a5d6a7.png";
        assertNull(ImageCache.getInstance().loadBitmap(url));
        ImageCache.getInstance().loadImage(url, callback);
        TestSupport.waitFor("the picture", () -> !events.isEmpty());
        assertEquals("loaded " + url, events.get(0));
        assertTrue(fileOf(url).exists());

        Bitmap bitmap = ImageCache.getInstance().loadBitmap(url);
        assertEquals(96, bitmap.getWidth());
        assertEquals(0xffa5d6a7, bitmap.getPixel(10, 10));
        assertEquals("a file path is read as it is", 96,
                ImageCache.getInstance().loadBitmap(fileOf(url).getPath()).getHeight());
    }

    @Test
    public void aKeptPictureAnswersAtOnceAndAFailedOneIsReported() throws Exception {
        String kept = "http://img.babyapp.example/c/kept.png";
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0,
                new java.io.FileOutputStream(fileOf(kept)));
        ImageCache.getInstance().loadImage(kept, callback);
        assertEquals("loaded " + kept, events.get(0));

        String missing = "http://api.babyapp.example/api/none.png";
        ImageCache.getInstance().loadImage(missing, callback);
        TestSupport.waitFor("the failure", () -> events.size() == 2);
        assertEquals("failed " + missing, events.get(1));
        assertFalse(fileOf(missing).exists());
        assertNull(ImageCache.getInstance().loadBitmap(missing));
    }
}
