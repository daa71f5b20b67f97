/*
 * An image view sized to fill its parent. It darkens the screen above and below a centered square
 * whose side equals the screen width, leaving that square clear as a framing window. The image
 * itself is drawn afterwards by the superclass, so it appears over the dark bands.
 */
package com.evrovan.baby.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MaskView extends ImageView {

    private Paint strokePaint;
    private Paint maskPaint;
    int[] location = new int[2];
    private Context context;
    /**
     * Screen size is read once, at construction; onDraw uses only screenWidth.
     */
    int screenWidth;
    int screenHeight;

    public MaskView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initPaints();
        this.context = context;
        screenWidth = CameraUtils.getScreenSize(this.context).x;
        screenHeight = CameraUtils.getScreenSize(this.context).y;
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        this.context = context;
        screenWidth = CameraUtils.getScreenSize(this.context).x;
        screenHeight = CameraUtils.getScreenSize(this.context).y;
    }

    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.BLUE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5f);
        strokePaint.setAlpha(30);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.GRAY);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAlpha(80);

        // The paint that takes effect for the mask is this black fill at alpha 204 of 255.
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAlpha(204);
    }

    /**
     * Only requests a redraw; postInvalidate may be called from threads other than the UI thread.
     */
    public void setCenterRect() {
        postInvalidate();
    }

    // Darkens the areas above and below the centered square of screen width
    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a view height of 1920 with screenWidth 1080 gives top 420, so the bands 0 to
        // 420 and 1500 to 1920 are darkened.
        int top = (getHeight() - screenWidth) / 2;
        canvas.drawRect(0, 0, screenWidth, top, maskPaint);
        canvas.drawRect(0, top + screenWidth, screenWidth, getHeight(), maskPaint);
        super.onDraw(canvas);
    }
}
