/*
 * Reads the default display's size through the window service and returns it as a new Point, for
 * code that sizes views to the screen.
 */
package com.bravetra.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen measurements for the photo picker.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Screen size in pixels, x = width, y = height.
     */
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getSize fills the given Point in place, so the fresh Point serves as both the output
        // buffer and the return value.
        wm.getDefaultDisplay().getSize(point);
        return point;
    }
}
