/*
 * Shows a full-screen camera preview with a mask and a shutter button, and turns a captured JPEG
 * into a square photo that is handed to ClipPhotoActivity. onCreate only checks the camera
 * permission, and initViews runs once it is granted, either at once or from
 * onRequestPermissionsResult. The camera field is shared by the lifecycle methods, configureCamera
 * and PhotoSaveTask: onPause releases it, and onResume reopens and reconfigures it. PhotoSaveTask
 * decodes, rotates and center-crops the bytes off the main thread and stores the file path in
 * savedPath. Its main-thread step then restarts the preview, asks the media scanner to index the
 * file and opens the clip screen.
 */
package com.evrovan.baby.camera;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.baby.R;
import com.evrovan.baby.activities.BaseActivity;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.util.ImageUtils;

import java.io.File;

public class CameraActivity2 extends BaseActivity {

    public final static String TAG = CameraActivity2.class.getSimpleName();

    /**
     * Null until initViews or onResume opens it, and again after onPause releases it or when no
     * camera could be opened.
     */
    Camera camera;

    private MaskView maskView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Point screenSize;

    TextView tipView;

    /**
     * Created with this activity at field initialisation and registered on the preview holder in
     * initViews.
     */
    private SurfaceHolder.Callback surfaceCallback = new PreviewSurfaceCallback(this);

    Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

    /**
     * Written by PhotoSaveTask on its background thread and read by onPhotoSaved on the main
     * thread.
     */
    private String savedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and camera are not set up here when permission is still missing; the activity then
        // waits for the permission result.
        checkCameraPermission();
    }

    private void initViews() {
        setContentView(R.layout.activity_camera);

        // May be null when the camera is unavailable; onResume only opens a new one while this
        // field is null.
        camera = openCamera();

        surfaceView = (SurfaceView) this.findViewById(R.id.preview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        // Push buffers are required for camera preview surfaces on old API levels and are ignored
        // on newer ones.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        maskView = (MaskView) this.findViewById(R.id.mask_view);
        maskView.setCenterRect();

        ImageView shutterButton = (ImageView) this.findViewById(R.id.iv_take_pic);
        shutterButton.setOnClickListener(new ShutterClickListener(this));

        tipView = (TextView) this.findViewById(R.id.tv_camera_tip);

        ImageView backView = (ImageView) this.findViewById(R.id.iv_close);
        backView.setOnClickListener(new CloseClickListener(this));
        // hide the tip after two seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipView.setVisibility(View.GONE);
            }
        }, 2000);
        KvEventTracker.getInstance().trackPageShow("");
        PingReporter.getInstance().reportPageShow("");
    }

    private void checkCameraPermission() {
        // Runtime permissions exist only from API 23; on older devices the permission is granted
        // at install, so views are built directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                // Request code 12 must match the case handled in onRequestPermissionsResult.
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 12);
            } else {
                initViews();
            }
        } else {
            initViews();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 12: {
                // An empty result array means the request was interrupted, which is handled like a
                // denial: a short toast, then the screen closes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    Toast.makeText(this, "没有相机权限", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            }
            default:
                // Results for any other request code go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Does nothing for a null camera. It sets continuous-video focus and JPEG output, and forces
     * full screen. Picture and preview sizes are picked by CameraSizeSelector from the supported
     * lists against the screen size, and the preview is turned to portrait. If setParameters
     * throws, the exception is swallowed and the camera keeps its earlier parameters. The display
     * orientation is set on the camera directly, so it still applies in that case.
     */
    void configureCamera(Camera camera) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            CameraUtils.setFullScreen(this);
            screenSize = CameraUtils.getScreenSize(this);
            System.out.println("" + (screenSize).x + "" + (screenSize).y);
            Point maskScreenSize = new Point();
            maskScreenSize.x = maskView.getWidth();
            maskScreenSize.y = maskView.getHeight();
            // The preview is turned a fixed 90 degrees, and PhotoSaveTask applies the same quarter
            // turn to the captured bitmap so both match.
            camera.setDisplayOrientation(90);
            parameters.setPictureFormat(ImageFormat.JPEG);
            Camera.Size picSize = CameraSizeSelector.getInstance().chooseSize(parameters.getSupportedPictureSizes(), screenSize);
            parameters.setPictureSize(picSize.width, picSize.height);
            Camera.Size previewSize = CameraSizeSelector.getInstance().chooseSize(parameters.getSupportedPreviewSizes(), screenSize);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
            }
            camera.cancelAutoFocus();
        }
    }


    /**
     * Camera.open() opens the first back-facing camera. A failure because the camera is in use or
     * missing becomes a null return instead of an exception.
     */
    public static Camera openCamera() {
        Camera camera;
        try {
            camera = Camera.open(); // attempt to get a Camera instance
        } catch (Exception e) {
            camera = null; // Camera is not available (in use or does not exist)
        }
        return camera;
    }

    /**
     * Releasing frees the exclusive camera for other apps, and nulling the field makes onResume
     * open a fresh one.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Skips the reopen when initViews already opened a camera during this start-up.
        if (camera == null) {
            camera = openCamera();
            configureCamera(camera);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Takes the JPEG bytes as its first argument and produces no result value, leaving savedPath
     * for onPhotoSaved.
     */
    class PhotoSaveTask extends AsyncTask<byte[], Void, Void> {

        @Override
        protected Void doInBackground(byte[]... datas) {
            byte[] data = datas[0];
            Bitmap origBitmap = null;
            Bitmap rotatedBitmap = null;
            Bitmap croppedBitmap = null;
            try {
                if (data != null) {
                    origBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // Preview stays stopped while the photo is processed and is restarted in
                    // onPhotoSaved.
                    camera.stopPreview();
                    rotatedBitmap = CameraUtils.rotateBitmap(origBitmap, 90f);
                    int rotatedSize = rotatedBitmap.getWidth();
                    // crop a centered square
                    croppedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, (rotatedBitmap.getHeight() - rotatedSize) / 2, rotatedSize, rotatedSize);
                }
                // Saved at JPEG quality 100.
                savedPath = ImageUtils.saveBitmapWithTimestamp(croppedBitmap, 100, true);
                // Intermediate bitmaps are recycled to free native memory at once. The isRecycled
                // checks matter because createBitmap may return its source object when the
                // requested area is the whole bitmap, so two of these references can be the same
                // bitmap.
                if (!origBitmap.isRecycled())
                    origBitmap.recycle();
                if (!rotatedBitmap.isRecycled())
                    rotatedBitmap.recycle();
                if (!croppedBitmap.isRecycled())
                    croppedBitmap.recycle();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, where starting the preview and starting activities are
            // allowed.
            onPhotoSaved(aVoid);
        }

        protected void onPhotoSaved(Void aVoid) {
            try {
                // When the activity was paused meanwhile and the camera released, neither the
                // preview restart nor the navigation happens.
                if (camera != null) {
                    camera.startPreview();
                    if (savedPath != null) {
                        File file = new File(savedPath);
                        // The scan broadcast makes the new file visible to gallery apps.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        Intent clipIntent = new Intent(CameraActivity2.this, ClipPhotoActivity.class);
                        // ClipPhotoActivity reads this "path" extra in its onCreate.
                        clipIntent.putExtra("path", savedPath);
                        CameraActivity2.this.startActivity(clipIntent);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

}
