/*
 * Follows a photo from the picker through camera, clip and mark to the recommendation page. The
 * picker, PhotoThumbnailActivity, lists MediaStore images served by Robolectric's
 * FakeMediaProvider. CameraActivity2 saves a turned centre square. ClipPhotoActivity fits, turns
 * and cuts the framed square. MarkPhotoActivity writes the image path, source and a point as
 * fractions into RecommendActivity's static fields. Photos are real blank JPEG files written to
 * disk, so sizes can be checked by decoding them. setUp zeroes TimeUtil's private static
 * lastActionTime by reflection, so each test's actions start from a cleared time.
 */
package com.evrovan.baby.camera;

import static com.evrovan.baby.web.WebActionTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.activities.QuickShareActivity;
import com.evrovan.baby.activities.RecommendActivity;
import com.evrovan.baby.activities.ShadowActivity;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.util.ImageUtils;
import com.evrovan.baby.util.StoragePaths;
import com.evrovan.baby.util.TimeUtil;
import com.evrovan.baby.view.ClipZoomImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The field is static, so setLong is given null as the instance.
        Field last = TimeUtil.class.getDeclaredField("lastActionTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    private static Bitmap picture(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Writes a blank w×h picture as a quality-100 JPEG, creating missing folders first, and
     * returns its absolute path.
     */
    private static String save(int w, int h, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(w, h).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Inserts a MediaStore row with the given name, type and SIZE value. It then reads the DATA
     * path the provider assigned and writes a 40×40 JPEG there. The SIZE column holds the value
     * given, not the file's real size, so a row can claim 0 bytes.
     */
    private String insertPhoto(String name, String mime, long size) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        v.put(MediaStore.MediaColumns.SIZE, size);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            return save(40, 40, new File(c.getString(0)));
        }
    }

    @Test
    public void pickerShowsTheDevicePhotosAndLeadsOn() throws Exception {
        // The provider must be registered before the photos are inserted into it.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        insertPhoto("a.jpg", "image/jpeg", 900);
        insertPhoto("b.png", "image/png", 700);
        insertPhoto("c.gif", "image/gif", 500);
        insertPhoto("empty.png", "image/png", 0);
        // The row stays while its file is deleted.
        new File(insertPhoto("deleted.jpg", "image/jpeg", 800)).delete();
        PhotoThumbnailActivity activity = Robolectric.buildActivity(PhotoThumbnailActivity.class).setup().get();
        TestSupport.waitFor("the photos", () -> activity.gridView.getCount() == 3);
        // Gives the delayed coach mark 200 ms to start before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // the camera tile, then the jpeg and the png (not the gif, the empty png nor the deleted jpeg); the first run
        // shows the coach mark
        assertNull(activity.photoAdapter.getItem(0));
        // The coach-mark screen gets a measured width greater than 0.
        assertTrue(next(activity, ShadowActivity.class).getIntExtra("width", 0) > 0);

        activity.findViewById(R.id.ll_title).performClick();
        assertTrue(activity.albumPopup.isShowing());
        assertEquals(View.VISIBLE, activity.maskView.getVisibility());
        // The album list holds two folders, and folder 1 holds the jpeg and the png.
        assertEquals(2, activity.albumAdapter.getCount());
        assertEquals(2, activity.albumAdapter.getFolder(1).images.size());
        activity.albumPopup.performItemClick(1);
        // Choosing an album closes the popup later, so the test waits for that before checking the
        // mask.
        TestSupport.waitFor("the album", () -> !activity.albumPopup.isShowing());
        assertEquals(View.GONE, activity.maskView.getVisibility());

        // Position 0 is the camera tile and opens the camera; an image position opens the clip
        // screen with that image's path.
        activity.gridView.performItemClick(null, 0, 0);
        next(activity, CameraActivity2.class);
        activity.gridView.performItemClick(null, 2, 2);
        assertEquals(activity.photoAdapter.getImage(2).path, next(activity, ClipPhotoActivity.class).getStringExtra("path"));
        activity.findViewById(R.id.iv_search).performClick();
        assertTrue(next(activity, ShowDetailActivity.class).getStringExtra("web_action_json").contains("#/suggestion"));
        // Reaching the suggestion page from the picker's search sets imageSource to 2; the mark
        // screen below sets 1.
        assertEquals(2, RecommendActivity.imageSource);
        activity.findViewById(R.id.ll_bottom).performClick();
        next(activity, QuickShareActivity.class);
    }

    @Test
    public void pickerAsksForStorageAndClosesWithout() {
        PhotoThumbnailActivity activity = Robolectric.buildActivity(PhotoThumbnailActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Denial under request code 11 finishes the picker.
        activity.onRequestPermissionsResult(11, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        // a request the user cancels comes back with no result at all
        PhotoThumbnailActivity cancelled = Robolectric.buildActivity(PhotoThumbnailActivity.class).setup().get();
        // Empty permission and result arrays, as a cancelled request returns, also finish it.
        cancelled.onRequestPermissionsResult(11, new String[0], new int[0]);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void cameraSavesARotatedCentreSquareAndOpensTheClip() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity2 activity = Robolectric.buildActivity(CameraActivity2.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.preview)).getFakeSurfaceHolder();
        // Robolectric's surface does not create itself, so each registered callback is told the
        // surface exists; that starts the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        ShadowCamera camera = shadowOf(activity.camera);
        assertTrue(camera.isPreviewing());
        assertEquals(90, camera.getDisplayOrientation());

        // Robolectric's camera hands over its picture: the clip screen opens
        activity.findViewById(R.id.iv_take_pic).performClick();
        // The picture is saved off the main thread, so the test waits until the clip screen has
        // been started.
        TestSupport.waitFor("the clip screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        next(activity, ClipPhotoActivity.class);

        // a device's landscape JPEG is turned upright and its centre square kept
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture(400, 300).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        // A 400×300 JPEG is passed straight to the camera's callback. The saved file is 300×300,
        // the centre square of side min(400, 300) = 300, turned upright.
        activity.pictureCallback.onPictureTaken(jpeg.toByteArray(), activity.camera);
        TestSupport.waitFor("the clip screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        String path = next(activity, ClipPhotoActivity.class).getStringExtra("path");
        assertTrue(path.startsWith(StoragePaths.getCameraPicDir()) && path.endsWith(".jpg"));
        assertEquals(300, BitmapFactory.decodeFile(path).getWidth());
        assertEquals(300, BitmapFactory.decodeFile(path).getHeight());
    }

    @Test
    public void clipTurnsTheCameraPhotoAndSavesTheFramedSquare() throws Exception {
        // A 300×200 photo under the camera folder, named with ".jpg".
        String photo = save(300, 200, new File(StoragePaths.getCameraPicDir(), "2016_01_02_030405_ajpg.jpg"));
        ClipPhotoActivity activity = Robolectric.buildActivity(ClipPhotoActivity.class,
                new Intent(app, ClipPhotoActivity.class).putExtra("path", photo)).setup().get();
        // a turn by 0 degrees gives back the picture itself, still usable
        Bitmap same = BitmapFactory.decodeFile(photo);
        // Turning by 0 degrees must leave the returned bitmap usable, whichever of the two helpers
        // is used.
        assertFalse(ImageUtils.rotateBitmap(same, 0).isRecycled());
        assertFalse(ImageUtils.rotateBitmapByDegrees(same, 0).isRecycled());
        ClipZoomImageView zoom = activity.findViewById(R.id.zoom_view);
        // The frame is the view's width less 20 px on each side. The photo's 200 px height, its
        // shorter side, is scaled to fill it; for a 480 px view, 440 / 200 = 2.2.
        int frame = zoom.getWidth() - 2 * 20;
        assertEquals(frame / 200f, zoom.getScale(), 0.001f);
        // turned a quarter: 200x300, fitted again to the frame by its width
        activity.findViewById(R.id.iv_turn).performClick();
        assertEquals(200, zoom.getDrawable().getIntrinsicWidth());
        // After a quarter turn the shorter side is the 200 px width, so the scale stays the same.
        assertEquals(frame / 200f, zoom.getScale(), 0.001f);
        activity.findViewById(R.id.tv_next).performClick();
        String clipped = next(activity, MarkPhotoActivity.class).getStringExtra("path");
        // a camera photo is clipped beside itself, named without ".jpg"
        assertEquals(photo.substring(0, photo.length() - 4), clipped);
        // The saved clip is exactly frame × frame pixels.
        assertEquals(frame, BitmapFactory.decodeFile(clipped).getWidth());
        assertEquals(frame, BitmapFactory.decodeFile(clipped).getHeight());
    }

    @Test
    public void markHandsTheCentreOrTheTapToTheRecommendation() throws Exception {
        String photo = save(200, 200, new File(StoragePaths.getCameraPicDir(), "marked"));
        MarkPhotoActivity activity = Robolectric.buildActivity(MarkPhotoActivity.class,
                new Intent(app, MarkPhotoActivity.class).putExtra("path", photo)).setup().get();
        // With no tap the mark is the image centre, 0.5 by 0.5, and imageSource is 1.
        activity.findViewById(R.id.tv_next).performClick();
        assertTrue(next(activity, ShowDetailActivity.class).getStringExtra("web_action_json").contains("#/suggestion"));
        assertEquals(photo, RecommendActivity.localImagePath);
        assertEquals(1, RecommendActivity.imageSource);
        assertEquals(0.5f, RecommendActivity.locationX, 0.001f);
        assertEquals(0.5f, RecommendActivity.locationY, 0.001f);

        // Clears lastActionTime again, as before the first action, so the tap starts from the same
        // cleared time.
        setUp();
        ImageView image = activity.findViewById(R.id.iv_image);
        long now = SystemClock.uptimeMillis();
        // A lift at a quarter of the width and half the height becomes locationX 0.25 and
        // locationY 0.5, fractions of the view's size.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, image.getWidth() / 4f, image.getHeight() / 2f, 0));
        next(activity, ShowDetailActivity.class);
        assertEquals(0.25f, RecommendActivity.locationX, 0.01f);
        assertEquals(0.5f, RecommendActivity.locationY, 0.01f);
    }
}
