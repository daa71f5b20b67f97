/*
 * Tests ClipZoomImageView's crop frame by dispatching real MotionEvents and reading back the image
 * matrix. A helper builds the view with a fixed photo and size, and runs the main looper so the
 * first fit has been applied. The photo's on-screen bounds are found by mapping its rectangle
 * through getImageMatrix, then rounded to whole pixels before comparison. The expected rectangles
 * below are worked out from the fit scale and the frame.
 */
package com.evrovan.baby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClipZoomImageViewTest {

    /** A 400x200 photo in a 320x480 view: the frame is 280 at (20, 100). */
    private static ClipZoomImageView view() {
        // The frame is centred: (320 − 280) / 2 = 20 and (480 − 280) / 2 = 100. The 400 by 200
        // size must match the rectangle in shown().
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipZoomImageView view = new ClipZoomImageView(activity, null);
        view.setImageBitmap(photo);
        activity.setContentView(view, new ViewGroup.LayoutParams(320, 480));
        // Runs the queued layout, so the fit asserted in the tests is in place before the view is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void touch(View view, long time, int action, float x, float y) {
        // The event time is the current uptime plus time. This is how the gestures below space
        // their events, for example taps 40 ms long and 80 ms apart in doubleTap.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + time, action, x, y, 0));
    }

    private static void doubleTap(View view, float x, float y) {
        touch(view, 0, MotionEvent.ACTION_DOWN, x, y);
        touch(view, 40, MotionEvent.ACTION_UP, x, y);
        touch(view, 120, MotionEvent.ACTION_DOWN, x, y);
        touch(view, 160, MotionEvent.ACTION_UP, x, y);
        // Down at 0, up at 40, down at 120, up at 160 ms. Idling two seconds afterwards lets
        // whatever the view posts to the main looper for the zoom run to completion before the
        // scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Where the photo is shown: its bounds mapped by the view's matrix. */
    private static RectF shown(ClipZoomImageView view) {
        RectF rect = new RectF(0, 0, 400, 200);
        view.getImageMatrix().mapRect(rect);
        return rect;
    }

    private static void assertShown(ClipZoomImageView view, float left, float top, float right, float bottom) {
        RectF rect = shown(view);
        // Rounding to whole pixels absorbs float error from the matrix. Comparing the
        // toShortString output gives a failure message that shows both rectangles.
        assertEquals(new RectF(left, top, right, bottom).toShortString(), new RectF(Math.round(rect.left),
                Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom)).toShortString());
    }

    /**
     * Drags from the view centre (160, 240) by dx and dy in a single move event.
     */
    private static void drag(View view, float dx, float dy) {
        touch(view, 0, MotionEvent.ACTION_DOWN, 160, 240);
        touch(view, 20, MotionEvent.ACTION_MOVE, 160 + dx, 240 + dy);
        touch(view, 40, MotionEvent.ACTION_UP, 160 + dx, 240 + dy);
    }

    @Test
    public void photoCoversTheFrameAndStaysOnItWhenDragged() {
        ClipZoomImageView view = view();
        // the short side fills the frame (280 / 200), centred
        assertEquals(1.4f, view.getScale(), 0.001f);
        // The photo becomes 400 × 1.4 = 560 wide and 200 × 1.4 = 280 high. Centred on x = 160 it
        // runs from 160 − 280 = −120 to 440. Its height exactly fills the frame from 100 to 380.
        assertShown(view, -120, 100, 440, 380);
        // At this scale the clipped bitmap is the frame's area, 280 by 280 pixels.
        Bitmap clip = view.getClippedBitmap();
        assertEquals(280, clip.getWidth());
        assertEquals(280, clip.getHeight());

        // dragged far, the photo stops at the frame's edges
        drag(view, 500, 160);
        // Dragged right by 500, the left edge is held at the frame's left, 20, so right = 20 + 560
        // = 580. The 160 downward is undone, since the height already equals the frame.
        assertShown(view, 20, 100, 580, 380);
        drag(view, -900, -300);
        // Dragged left, the right edge is held at the frame's right, 300, so left = 300 − 560 =
        // −260.
        assertShown(view, -260, 100, 300, 380);
    }

    @Test
    public void doubleTapZoomsToTwiceTheFitAndBack() {
        ClipZoomImageView view = view();
        doubleTap(view, 160, 240);
        assertEquals(2.8f, view.getScale(), 0.001f);
        // At scale 2.8 the photo is 1120 by 560. Zoomed about the centre tap, x runs 160 + 2 ×
        // (−120 − 160) = −400 to 720, and y runs 240 − 280 = −40 to 520.
        assertShown(view, -400, -40, 720, 520);
        // This tap is off centre, near the frame's top-right corner (the frame spans x 20 to 300
        // and y 100 to 380). So afterwards only coverage of the frame is checked, not an exact
        // position.
        doubleTap(view, 300, 110);
        assertEquals(1.4f, view.getScale(), 0.001f);
        // back at the fit, the photo still covers the frame
        RectF rect = shown(view);
        assertTrue(rect.left <= 20 && rect.right >= 300 && rect.top <= 100 && rect.bottom >= 380);
    }
}
