/*
 * Drives the web page's upload action: the bridge starts the uploader, which starts a picker
 * chooser. The test returns a result as the album or the camera would, then waits for the page's
 * callback with the file URL and the stub server's picture URL. A stub provider is registered
 * under MediaStore's authority so the camera path's call into the media store gets an answer.
 * Offline, the upload must end in the network toast with the uploader finishing.
 */
package com.evrovan.baby.activities;

import static com.evrovan.baby.web.WebActionTest.ITEM;
import static com.evrovan.baby.web.WebActionTest.awaitCb;
import static com.evrovan.baby.web.WebActionTest.detail;
import static com.evrovan.baby.web.WebActionTest.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.evrovan.baby.TestSupport;
import com.evrovan.baby.web.WebActionTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class OpenCameraAndUploadActivityTest {

    /** The device's media store, which scans the file given to the camera (a targetSdk 23 intent); hands back its uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers the call with the extras it was given; every other operation of the provider
            // returns null, zero or true and changes nothing.
            return extras;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        Routes.get().reset();
        // Registered before every test so any media store call during the camera flow reaches the
        // stub.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    private static File picture(File file) throws Exception {
        // Creates the album directory if needed, then writes a 64 by 48 JPEG at quality 90, so the
        // uploader gets a real image file.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The page asks for a picture: the bridge opens the uploader, which opens the picker. */
    private static OpenCameraAndUploadActivity uploader(ShowDetailActivity page) {
        js(page, "{'type':'upload','callback':'cb'}");
        Intent intent = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(OpenCameraAndUploadActivity.class, intent).setup().get();
    }

    @Test
    public void pickedPictureIsUploadedAndHandedToThePage() throws Exception {
        ShowDetailActivity page = detail(ITEM);
        OpenCameraAndUploadActivity uploader = uploader(page);
        // The chooser started for a result is the request this result must answer, so it is passed
        // back to receiveResult.
        Intent chooser = shadowOf(uploader).getNextStartedActivityForResult().intent;
        File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album/baby.jpg"));
        shadowOf(uploader).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The page's callback must receive the local file URL and the stub server's JSON answer
        // holding the uploaded picture URL.
        awaitCb(page, "file://" + file.getPath(), "{\"picurl\":\"http://img.babyapp.example/upload/1.jpg\"}");
        assertTrue(uploader.isFinishing());
    }

    @Test
    public void cameraShotAndOffline() throws Exception {
        ShowDetailActivity page = detail(ITEM);
        OpenCameraAndUploadActivity uploader = uploader(page);
        Intent chooser = shadowOf(uploader).getNextStartedActivityForResult().intent;
        // the camera writes to the file it was given and returns no data
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        File shot = picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // RESULT_OK with null data is the camera case: the uploader has to read the output file it
        // handed out.
        shadowOf(uploader).receiveResult(chooser, Activity.RESULT_OK, null);
        awaitCb(page, "file://" + shot.getPath(), "{\"picurl\":\"http://img.babyapp.example/upload/1.jpg\"}");

        // A second uploader on the same page goes offline before its result, so the picked file
        // cannot be uploaded.
        uploader = uploader(page);
        WebActionTest.offline();
        chooser = shadowOf(uploader).getNextStartedActivityForResult().intent;
        shadowOf(uploader).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(uploader.isFinishing());
    }
}
