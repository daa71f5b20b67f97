/*
 * Runs ImageView's own measurement, then replaces the measured height with the measured width. A
 * 240 by 180 result therefore becomes 240 by 240, overruling the height spec.
 */
package com.bravetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that maintains a 1:1 aspect ratio.
 */
public class SquaredImageView extends ImageView {
    
	public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
