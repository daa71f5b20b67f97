/*
 * An ImageView that takes its width from the measure spec and sets its height to keep the
 * drawable's aspect ratio.
 */
package com.evrovan.baby.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 只根据宽度的适配图片，高度根据宽度按照比例
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if(d != null){
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Width scaled by the drawable's height-to-width ratio and rounded up: 1080 px wide
            // with a 600 by 400 drawable gives 720.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }else{
            // With no drawable it measures as a plain ImageView.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
