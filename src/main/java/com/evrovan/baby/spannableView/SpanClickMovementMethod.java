/*
 * Maps a touch on a TextView to the character under it and handles any clickable span there. A
 * press selects the span's text, a release calls its onClick, and a ClickableTextView is flagged
 * so its own click is skipped. Touches that miss every span clear the selection and go on to
 * LinkMovementMethod. One shared instance is created on first use.
 */
package com.evrovan.baby.spannableView;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanClickMovementMethod extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();
        boolean result = false;

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            // Turns view coordinates into layout coordinates by removing padding and adding
            // scroll; a tap at x=50 with 10px left padding and no scroll lands at layout x=40.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns the spans that cover that offset; if several overlap,
            // only the first is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                if (widget instanceof ClickableTextView) {
                    ((ClickableTextView) widget).spanClicked = true;

                }
                result = true;
            } else {
                Selection.removeSelection(buffer);
                super.onTouchEvent(widget, buffer, event);
            }
        }

        // Only a press or release on a span is claimed; moves and other actions return false.
        return result;
    }

    static SpanClickMovementMethod instance;
    public static SpanClickMovementMethod getInstance() {
        if (instance == null)
            instance = new SpanClickMovementMethod();
        return instance;
    }

}
