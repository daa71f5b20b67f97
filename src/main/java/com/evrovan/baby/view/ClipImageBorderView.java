/*
 * Computes the frame from its own size on every draw, using the same padding formula as
 * ClipZoomImageView. The two views must therefore be the same size for the drawn square to match
 * the area that gets cut out. Four mask rectangles surround the square, and a one-dp white stroke
 * outlines it.
 */
package com.evrovan.baby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws the square frame of the photo clip screen over {@link ClipZoomImageView}: the frame is
 * as wide as the view less the same side padding, centred, and the area outside it is dimmed.
 */
public class ClipImageBorderView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int horizontalPadding;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ClipZoomImageView.HORIZONTAL_PADDING_DP, getResources().getDisplayMetrics());
        maskPaint.setColor(Color.parseColor("#aa000000"));
        maskPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Example: width 1080 px at density 3 gives padding 60 and size 960. A height of 1920 then
        // puts top at 480 and bottom at 1440.
        int size = width - 2 * horizontalPadding;
        // When the view is shorter than size, top is negative, so the upper and lower mask
        // rectangles are inverted and draw nothing.
        int top = (height - size) / 2;
        int bottom = top + size;
        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, bottom, width, height, maskPaint);
        canvas.drawRect(0, top, horizontalPadding, bottom, maskPaint);
        canvas.drawRect(width - horizontalPadding, top, width, bottom, maskPaint);
        canvas.drawRect(horizontalPadding, top, width - horizontalPadding, bottom, borderPaint);
    }
}
