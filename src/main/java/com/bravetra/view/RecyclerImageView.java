/*
 * The three constructors mirror ImageView's, so the view can be built in code or inflated with
 * attributes and a style. Once detached, its drawable reference is set to null, so the view no
 * longer holds the image.
 */
package com.bravetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that drops its drawable when it is detached from the window.
 */
public class RecyclerImageView extends ImageView {

    public RecyclerImageView(Context context) {
        super(context);
    }

    public RecyclerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 当ImageView从window中detach时释放图片
        setImageDrawable(null);
    }
}
