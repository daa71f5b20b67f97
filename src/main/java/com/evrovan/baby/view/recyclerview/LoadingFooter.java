/*
 * A self-contained footer row: it inflates load_more_footer into itself and keeps the progress bar
 * and label it holds. setState maps each of the four states to the progress bar's visibility and
 * the label text. Every state clears the click listener, so a retry listener lasts only until the
 * next state change. The row itself stays visible in every state.
 */
package com.evrovan.baby.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.baby.R;

/**
 * The last row of a feed: it tells whether more items are loading, all are shown, or the network
 * failed (tap to retry).
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    /**
     * Starts as Normal and is changed only through setState.
     */
    private State state = State.Normal;
    private ProgressBar progressBar;
    private TextView labelView;

    public LoadingFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Must run in both constructors before setState, because setState uses the two child views
     * found here.
     */
    private void init(Context context) {
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.load_more_footer, this);
        progressBar = (ProgressBar) findViewById(R.id.load_more_progressBar);
        labelView = (TextView) findViewById(R.id.load_more_lab_view);
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // Cleared before the switch, so only a listener set after this call, as for NetWorkError,
        // makes the row respond to taps.
        setOnClickListener(null);
        setClickable(false);
        switch (state) {
            case Loading:
                setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                labelView.setText("加载中");
                break;
            case TheEnd:
                setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                labelView.setText("没有更多啦，休息一下");
                break;
            case NetWorkError:
                setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                labelView.setText("点击重试");
                break;
            case Normal:
            default:
                // More pages may follow; the row stays blank until the next load starts.
                setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                labelView.setText("");
                break;
        }
    }
}
