/*
 * Static helpers for the camera screen that share no state and need no order of calls.
 */
package com.evrovan.baby.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.Window;
import android.view.WindowManager;

/**
 * Helpers for the camera screen: full-screen window, screen size and bitmap rotation.
 */
public class CameraUtils {

    private CameraUtils() {
    }

    /**
     * Hides the status bar of the given activity.
     */
    public static void setFullScreen(Activity activity) {
        Window window = activity.getWindow();
        // Passing the flag as both value and mask sets only the fullscreen bit and leaves the
        // window's other flags alone.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Screen size in pixels, x = width, y = height.
     */
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getSize fills the given Point in place, and that Point is returned.
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * Returns a new bitmap rotated clockwise by the given degrees; the source is left as it is.
     */
    public static Bitmap rotateBitmap(Bitmap source, float degrees) {
        // A null source gives null instead of an exception.
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Example: 90 degrees on a 400x300 source gives a 300x400 bitmap, because createBitmap
        // sizes the result to the rotated bounds. The true flag turns on filtering, which smooths
        // edges at angles that are not multiples of 90. For 0 degrees on an immutable source,
        // createBitmap can return the source object itself.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
