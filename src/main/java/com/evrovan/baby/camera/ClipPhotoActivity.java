/*
 * Lets the user turn and crop the photo named by the "path" extra, then saves the crop and passes
 * its path to MarkPhotoActivity. loadPhoto decodes a down-sampled copy with a 1080x1080 target,
 * applies the EXIF rotation and shows it in the zoom view. sourceBitmap always holds the bitmap
 * currently shown and is replaced on each rotation. Next writes zoomView's clipped bitmap at
 * quality 30, asks the media scanner to index it and forwards the new path. The shown bitmap is
 * recycled in onDestroy.
 */
package com.evrovan.baby.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.activities.BaseActivity;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.util.ImageUtils;
import com.evrovan.baby.view.ClipImageBorderView;
import com.evrovan.baby.view.ClipZoomImageView;

import java.io.File;

public class ClipPhotoActivity extends BaseActivity implements View.OnClickListener {

    public final static String TAG = ClipPhotoActivity.class.getSimpleName();
    private Bitmap sourceBitmap;
    private String photoPath;
    private ClipZoomImageView zoomView;
    private ClipImageBorderView borderView;
    private TextView nextButton;
    private ImageView rotateButton;
    private ImageView cancelButton;
    private boolean rotated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_photo);

        photoPath = getIntent().getStringExtra("path");

        zoomView = (ClipZoomImageView) findViewById(R.id.zoom_view);
        borderView = (ClipImageBorderView) findViewById(R.id.clip_view);

        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);

        rotateButton = (ImageView) findViewById(R.id.iv_turn);
        rotateButton.setOnClickListener(this);

        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        cancelButton.setOnClickListener(this);
        loadPhoto();
        KvEventTracker.getInstance().trackPageShow(BabyApplication.getAppString(R.string.photo_clip));
        PingReporter.getInstance().reportPageShow(BabyApplication.getAppString(R.string.photo_clip));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadPhoto() {
        if (photoPath != null) {
            // EXIF rotation is read from the file first, because a decoded Bitmap carries no EXIF
            // data.
            int degrees = ImageUtils.readExifRotation(photoPath);
            sourceBitmap = ImageUtils.decodeSampledBitmap(photoPath, 1080, 1080);
            if (degrees != 0) {
                sourceBitmap = ImageUtils.rotateBitmapByDegrees(sourceBitmap, degrees);
            }
            // With a null bitmap the zoom view is simply left empty.
            if (sourceBitmap != null)
                zoomView.setImageBitmap(sourceBitmap);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                finish();
                KvEventTracker.getInstance().trackPageClick(BabyApplication.getAppString(R.string.photo_clip),BabyApplication.getAppString(R.string.cancel));
                break;
            case R.id.tv_next:
                Bitmap clipBitmap = zoomView.getClippedBitmap();
                // A path containing "babyCamera" is overwritten in place with every ".jpg"
                // removed, so ".../babyCamera/123.jpg" is written as ".../babyCamera/123". Any
                // other source gets a new timestamped file instead of being overwritten. Both
                // branches save at quality 30.
                if (photoPath.contains("babyCamera")) {
                    photoPath = photoPath.replace(".jpg", "");
                    ImageUtils.saveBitmapToFile(clipBitmap, photoPath, 30);
                } else {
                    photoPath = ImageUtils.saveBitmapWithTimestamp(clipBitmap, 30, false);
                }
                File file = new File(photoPath);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                this.sendBroadcast(intent);
                // Only the saved file is passed on, so the clipped bitmap can be freed here.
                clipBitmap.recycle();
                Intent nextIntent = new Intent(this, MarkPhotoActivity.class);
                nextIntent.putExtra("path", photoPath);
                startActivity(nextIntent);
                KvEventTracker.getInstance().trackPageClick(BabyApplication.getAppString(R.string.photo_clip),"");
                break;
            case R.id.iv_turn:
                if (sourceBitmap != null) {
                    // Each tap turns the photo by -90 degrees, so four taps bring back the
                    // starting orientation.
                    sourceBitmap = ImageUtils.rotateBitmap(sourceBitmap, -90f);
                    zoomView.setImageBitmap(sourceBitmap);
                    zoomView.refreshMatrix();
                    rotated = true;
                }
                KvEventTracker.getInstance().trackPageClick(BabyApplication.getAppString(R.string.photo_clip),"");
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * The drawable callback is detached and the view cleared before recycling, so the view never
     * draws a recycled bitmap.
     */
    private void releaseBitmap() {
        Drawable drawable = zoomView.getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
        }
        zoomView.setImageBitmap(null);
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseBitmap();
        super.onDestroy();
    }
}
