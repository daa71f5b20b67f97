/*
 * Shows the clipped photo and lets the user tap a point on it. It then opens ShowDetailActivity,
 * passing the photo path and the tap position, as fractions of the view size, through static
 * fields of RecommendActivity. The bitmap is decoded in onResume and recycled in onStop, so it is
 * reloaded each time the screen comes back to the foreground. Tapping the image and pressing next
 * both go through goToDetail, which does nothing while TimeUtil reports throttling.
 */
package com.evrovan.baby.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.activities.BaseActivity;
import com.evrovan.baby.activities.RecommendActivity;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.util.ImageUtils;
import com.evrovan.baby.util.TimeUtil;
import com.evrovan.baby.web.ActionData;

public class MarkPhotoActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    public final static String TAG = MarkPhotoActivity.class.getSimpleName();
    private String photoPath;
    private ImageView imageView;
    private Bitmap markBitmap;
    /**
     * Tap position as a fraction of the image view width; together with touchYRatio it stays 0
     * until the first tap.
     */
    private float touchXRatio;
    private float touchYRatio;
    private TextView nextButton;
    private ImageView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_photo);
        photoPath = getIntent().getStringExtra("path");
        imageView = (ImageView) findViewById(R.id.iv_image);
        imageView.setOnTouchListener(this);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        cancelButton.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        KvEventTracker.getInstance().trackPageShow(BabyApplication.getAppString(R.string.photo_mark));
        PingReporter.getInstance().reportPageShow(BabyApplication.getAppString(R.string.photo_mark));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here pairs with the recycle in onStop, so a screen returning from the background
        // gets a fresh bitmap.
        loadPhoto();
    }

    private void loadPhoto() {
        if (photoPath != null) {
            markBitmap = ImageUtils.decodeSampledBitmap(photoPath, 1080, 1080);
            if (markBitmap != null) {
                imageView.setImageBitmap(markBitmap);

            }
            // Requests a new layout pass so the view is measured again for the newly set bitmap.
            imageView.requestLayout();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                finish();
                KvEventTracker.getInstance().trackPageClick(BabyApplication.getAppString(R.string.photo_mark), BabyApplication.getAppString(R.string.cancel));
                break;
            case R.id.tv_next:
                goToDetail();
                KvEventTracker.getInstance().trackPageClick(BabyApplication.getAppString(R.string.photo_mark), "");
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches and clears the drawable before recycling so the view never draws a recycled
        // bitmap.
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
        }
        imageView.setImageBitmap(null);
        if (markBitmap != null) {
            markBitmap.recycle();
            markBitmap = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                float touchX = event.getX();
                float touchY = event.getY();
                // For example, a tap at (270, 540) in a 1080x1080 view gives ratios 0.25 and 0.5.
                touchXRatio = (touchX / width);
                touchYRatio = (touchY / height);

                goToDetail();

                KvEventTracker.getInstance().trackPageClick(BabyApplication.getAppString(R.string.photo_mark), BabyApplication.getAppString(R.string.photo_mark));
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture's later events,
        // and so ACTION_UP, coming to this listener.
        return true;
    }

    private void goToDetail() {
        // Nothing happens while TimeUtil.isThrottled() returns true.
        if (!TimeUtil.isThrottled()) {
            RecommendActivity.localImagePath = photoPath;
            RecommendActivity.imageSource = 1;
            // no touch point yet: mark the image center
            if (touchXRatio ==0 && touchYRatio == 0) {
                // A tap exactly at the top-left corner also gives 0 and 0, so it is treated as the
                // center too.
                RecommendActivity.locationX = 0.5f;
                RecommendActivity.locationY = 0.5f;
            } else {
                RecommendActivity.locationX = touchXRatio;
                RecommendActivity.locationY = touchYRatio;
            }
            Intent intent = new Intent();
            intent.setClass(this, ShowDetailActivity.class);
            // The target is described by an ActionData of type show_detail with the title bar
            // hidden. It is passed as its toString() form under the "web_action_json" extra.
            ActionData targetActionData = new ActionData();
            targetActionData.setType("show_detail");
            targetActionData.setHideTitleBar("1");
            targetActionData.setUrl("http://mama.example/babyapp3/?cp=suggestion&from=recommend#/suggestion");
            intent.putExtra("web_action_json", targetActionData.toString());
            startActivity(intent);
        }
    }

}
