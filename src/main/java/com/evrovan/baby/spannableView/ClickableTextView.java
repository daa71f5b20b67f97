/*
 * A TextView whose own click is skipped when the touch landed on a clickable span: each touch
 * clears spanClicked, the movement method may set it again, and performClick reads it.
 */
package com.evrovan.baby.spannableView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableTextView  extends TextView {


    // Set by SpanClickMovementMethod when a touch hit a clickable span, so the view's own click is suppressed
    public boolean spanClicked;

    public ClickableTextView(Context context) {
        super(context);
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        if (spanClicked){
            return true;
        }else {
            return super.performClick();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared before super passes the event to the movement method, which sets it again on a
        // span hit; without this, one span hit would block later plain clicks.
        spanClicked = false;
        return super.onTouchEvent(event);
    }
}
