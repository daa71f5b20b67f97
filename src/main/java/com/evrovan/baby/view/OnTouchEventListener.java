/*
 * Single-method callback that receives a MotionEvent and returns a boolean.
 */
package com.evrovan.baby.view;

import android.view.MotionEvent;

public interface OnTouchEventListener {

    boolean onTouchEvent(MotionEvent ev);
}
