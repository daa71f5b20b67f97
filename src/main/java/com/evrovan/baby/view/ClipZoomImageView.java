/*
 * All movement goes through one Matrix, scaleMatrix. refreshMatrix centres the photo and scales it
 * to just cover the square, pinches and drags change it, and checkBorder pulls it back after every
 * change before setImageMatrix shows it. The scale limits come from refreshMatrix, so they hold
 * only after a layout with a drawable has run; setImageBitmap clears matrixReady to force that
 * refit. Touches go to the GestureDetector first, and pinch and drag handling run only when it
 * does not consume the event.
 */
package com.evrovan.baby.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a photo behind the square frame of {@link ClipImageBorderView}: it can be dragged and
 * pinched (double tap zooms in or back out), always covers the frame, and hands out the part
 * inside it.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {

    /**
     * Space left and right of the square frame, in dp. ClipImageBorderView draws the same frame.
     */
    static final int HORIZONTAL_PADDING_DP = 20;

    /**
     * The scale a double tap zooms to; twice the smallest scale of the shown photo.
     */
    static float midScale = 2.0f;
    /**
     * Set to the scale that just covers the frame; pinches never go below it.
     */
    float minScale = 1.0f;
    /**
     * Four times minScale once refreshMatrix has run; the default holds until then.
     */
    private float maxScale = 4.0f;
    /**
     * While true, drags leave the matrix alone; AutoScaleRunnable clears it when it finishes.
     */
    boolean isAutoScaling;

    /**
     * Reused buffer, so getScale allocates nothing on every pinch step.
     */
    private final float[] matrixValues = new float[9];
    private final Matrix scaleMatrix = new Matrix();
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;
    private int horizontalPadding;
    /**
     * False until a drawable has been fitted; onLayout keeps refitting while it is false.
     */
    private boolean matrixReady;

    /**
     * Finger count and finger centre from the last touch event; a count change resets the centre
     * so the photo does not jump.
     */
    private int lastPointerCount;
    private float lastX;
    private float lastY;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                HORIZONTAL_PADDING_DP, getResources().getDisplayMetrics());
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new ClipZoomGestureListener(this));
        setOnTouchListener(this);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        matrixReady = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A size change also refits, which recentres the photo and drops any zoom.
        if (changed || !matrixReady) {
            refreshMatrix();
        }
    }

    private int clipSize() {
        return getWidth() - 2 * horizontalPadding;
    }

    private int clipTop() {
        return (getHeight() - clipSize()) / 2;
    }

    /**
     * Fits the photo again: it covers the frame at the smallest scale and is centred, for example
     * after it was turned.
     */
    public void refreshMatrix() {
        Drawable drawable = getDrawable();
        int size = clipSize();
        // Before the first measure the width is zero, so the fit waits for a later layout and
        // matrixReady stays false.
        if (drawable == null || size <= 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The larger ratio makes the shorter side match the frame. Example: a 2000×1000 photo and
        // a 960 px frame give max(0.48, 0.96) = 0.96, so the photo shows at 1920×960 with width to
        // spare.
        float scale = Math.max(size * 1.0f / dw, size * 1.0f / dh);
        minScale = scale;
        midScale = scale * 2;
        maxScale = scale * 4;
        scaleMatrix.reset();
        // The unscaled photo is centred first and then scaled around the view centre, so it stays
        // centred.
        scaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
        scaleMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(scaleMatrix);
        matrixReady = true;
    }

    public final float getScale() {
        scaleMatrix.getValues(matrixValues);
        // Only uniform scales and translations are applied to this matrix, so MSCALE_X alone is
        // the zoom.
        return matrixValues[Matrix.MSCALE_X];
    }

    private RectF getMatrixRect() {
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            scaleMatrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * Moves the photo back so that it covers the whole frame.
     */
    private void checkBorder() {
        RectF rect = getMatrixRect();
        float left = horizontalPadding;
        float right = getWidth() - horizontalPadding;
        float top = clipTop();
        float bottom = top + clipSize();
        float dx = 0;
        float dy = 0;
        // At minScale or above the photo is at least frame-sized, so only one side on each axis
        // can be inside the frame.
        if (rect.left > left) {
            dx = left - rect.left;
        } else if (rect.right < right) {
            dx = right - rect.right;
        }
        if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < bottom) {
            dy = bottom - rect.bottom;
        }
        scaleMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // The factor is clamped so the scale lands exactly on the limit. Example: scale 1.0, min
        // 0.96 and factor 0.9 would give 0.9, so the factor becomes 0.96.
        if (scale * factor < minScale) {
            factor = minScale / scale;
        } else if (scale * factor > maxScale) {
            factor = maxScale / scale;
        }
        // Scaling around the fingers' focus can uncover part of the frame, hence checkBorder
        // before showing.
        scaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        checkBorder();
        setImageMatrix(scaleMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A consumed event skips pinch and drag handling for that event.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleGestureDetector.onTouchEvent(event);

        // Drags follow the centre of all fingers; a change in finger count restarts the drag.
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // A MotionEvent always has at least one pointer, so this division is safe.
        x = x / pointerCount;
        y = y / pointerCount;
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
        }
        lastPointerCount = pointerCount;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null && !isAutoScaling) {
                    scaleMatrix.postTranslate(x - lastX, y - lastY);
                    checkBorder();
                    setImageMatrix(scaleMatrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero makes the next touch's count differ, so the next gesture starts from a
                // fresh centre.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * The part of the photo inside the square frame, as the screen shows it.
     */
    public Bitmap getClippedBitmap() {
        // The view must be laid out: with a zero width, createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        Bitmap clipped = Bitmap.createBitmap(bitmap, horizontalPadding, clipTop(), clipSize(), clipSize());
        // createBitmap can return the source itself when the region is the whole bitmap, and
        // recycling it then would destroy the result.
        if (clipped != bitmap) {
            bitmap.recycle();
        }
        return clipped;
    }

    /**
     * Zooms step by step towards targetScale around (x, y), one step every 16 ms.
     */
    class AutoScaleRunnable implements Runnable {
        private static final float BIGGER = 1.07f;
        private static final float SMALLER = 0.93f;

        private final float targetScale;
        private final float x;
        private final float y;
        private final float step;

        AutoScaleRunnable(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;
            // The step is chosen once: zoom in 7% or out 7% per frame, depending on which side of
            // the target the scale starts.
            this.step = getScale() < targetScale ? BIGGER : SMALLER;
        }

        @Override
        public void run() {
            scaleMatrix.postScale(step, step, x, y);
            checkBorder();
            setImageMatrix(scaleMatrix);

            float current = getScale();
            if ((step > 1f && current < targetScale) || (step < 1f && current > targetScale)) {
                // From 1.0 to a target of 2.0 this takes 11 steps, since 1.07^11 ≈ 2.10.
                postDelayed(this, 16);
            } else {
                // Stepping overshoots, so this last factor lands exactly on the target. Example: a
                // scale of 2.10 against a target of 2.0 gives 2.0/2.10 ≈ 0.952.
                float last = targetScale / current;
                scaleMatrix.postScale(last, last, x, y);
                checkBorder();
                setImageMatrix(scaleMatrix);
                isAutoScaling = false;
            }
        }
    }
}
