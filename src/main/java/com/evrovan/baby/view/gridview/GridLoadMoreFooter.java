/*
 * Footer for a grid that shows one of three load-more states: loading with a spinner, all data
 * loaded, or a tappable label that runs the caller's listener. Each state setter makes the footer
 * visible, then sets the label text and the progress bar's visibility. hide removes the footer
 * from layout. Each constructor inflates the same layout into this view and looks up the label and
 * the progress bar.
 */
package com.evrovan.baby.view.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.baby.R;

public class GridLoadMoreFooter extends LinearLayout {
    private ProgressBar progressBar;
    private TextView loadMoreLabel;

    private Context context;

    public GridLoadMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public GridLoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GridLoadMoreFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates with this view as the root, so the layout's views become children of the
        // footer.
        inflate(this.context, R.layout.load_more_footer, this);
        this.progressBar = (ProgressBar) findViewById(R.id.load_more_progressBar);
        this.loadMoreLabel = (TextView) findViewById(R.id.load_more_lab_view);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setLoading() {
        setVisibility(View.VISIBLE);

        if (loadMoreLabel != null) {
            loadMoreLabel.setText("加载中");
            // Turns off taps on the label while loading; the setOnClickListener call in
            // setClickToLoad makes it clickable again.
            loadMoreLabel.setClickable(false);
        }

        if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadCompleteNoMoreData() {
        setVisibility(View.VISIBLE);

        if (loadMoreLabel != null) {
            loadMoreLabel.setText("已经加载了全部数据");
        }

        // The spinner is hidden only if it is showing; the label keeps any click listener set
        // earlier.
        if (progressBar != null && progressBar.getVisibility() ==View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setClickToLoad(OnClickListener listener) {
        setVisibility(View.VISIBLE);

        if (loadMoreLabel != null) {
            loadMoreLabel.setVisibility(View.VISIBLE);
            loadMoreLabel.setText("点击加载");
            // Tapping the label runs the caller's listener, which is expected to start the next
            // load.
            loadMoreLabel.setOnClickListener(listener);
        }

        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
