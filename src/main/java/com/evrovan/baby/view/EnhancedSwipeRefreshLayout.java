/*
 * A SwipeRefreshLayout whose pull-to-refresh decisions are handed to callbacks, so nested views
 * can keep their own gestures.
 */
package com.evrovan.baby.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 处理手势冲突
 */
public class EnhancedSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface CanChildScrollUpCallback {
        boolean canScrollUp();
    }

    private CanChildScrollUpCallback canChildScrollUpCallback;

    private OnTouchEventListener shouldInterceptTouchCallback;

    public void setCanChildScrollUpCallback(CanChildScrollUpCallback canChildScrollUpCallback) {
        this.canChildScrollUpCallback = canChildScrollUpCallback;
    }

    public void setShouldInterceptTouchEventCallback(OnTouchEventListener shouldInterceptTouchCallback) {
        this.shouldInterceptTouchCallback = shouldInterceptTouchCallback;
    }

    public EnhancedSwipeRefreshLayout(Context context) {
        super(context);
    }

    public EnhancedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // Without a callback the child is always reported as able to scroll up, which keeps the
        // refresh pull from starting.
        if (canChildScrollUpCallback != null) {
            return canChildScrollUpCallback.canScrollUp();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Uses the normal refresh interception only when no callback is set or the callback
        // returns true for this event; otherwise this layout never intercepts and the touch goes
        // to the children.
        if (shouldInterceptTouchCallback == null || (shouldInterceptTouchCallback != null
                && shouldInterceptTouchCallback.onTouchEvent(ev))) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

}
