/*
 * Keeps the last adapter position on screen up to date from every scroll callback and passes the
 * first one to a hook. When scrolling stops, it compares that stored last position with the
 * adapter's item count to decide whether to ask for more. So onScrolled must have run before
 * onScrollStateChanged for the check to be current, and until the first scroll the stored value is
 * 0. Linear, grid and staggered layouts are read. Any other layout manager reports the first
 * position as 0 and leaves the last position unchanged.
 */
package com.evrovan.baby.view.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Calls onLoadMore when the list comes to rest with its last row shown, and reports the first
 * visible position (0 at the top) through onFirstVisiblePositionChanged while it scrolls.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Written only by onScrolled and read when scrolling goes idle. Its value carries over between
     * the two callbacks, and an unhandled layout kind never updates it.
     */
    private int lastVisiblePosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Stays 0 when the layout manager is null or of an unhandled kind, so the hook then
        // reports the top row.
        int firstVisiblePosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // A staggered grid reports one position per span, and passing null lets the layout
            // manager allocate the array. A span with nothing visible gives a negative entry,
            // which min skips.
            int[] positions = staggered.findFirstVisibleItemPositions(null);
            firstVisiblePosition = min(positions);
            positions = staggered.findLastVisibleItemPositions(null);
            lastVisiblePosition = max(positions);
        }
        // An empty list yields NO_POSITION (-1), and clamping makes the hook see 0, the same as
        // the top row.
        onFirstVisiblePositionChanged(Math.max(firstVisiblePosition, 0));
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Example: with 20 items, a stored last position of 19 meets 19 and fires, while 18 does
        // not. An empty adapter gives a bound of -1, but visibleItemCount 0 then blocks the call.
        // Each idle state at the end fires again, so onLoadMore may be called repeatedly.
        if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisiblePosition >= totalItemCount - 1) {
            onLoadMore(recyclerView);
        }
    }

    /**
     * The list reached its end. currentView is the RecyclerView.
     */
    public void onLoadMore(View currentView) {
    }

    /**
     * The first visible adapter position after a scroll; 0 means the list is at its top row.
     */
    public void onFirstVisiblePositionChanged(int firstVisiblePosition) {
    }

    /**
     * Smallest non-negative entry: {-1, 4, 2} gives 2, and an array with no non-negative entry
     * gives 0.
     */
    private static int min(int[] positions) {
        int min = Integer.MAX_VALUE;
        for (int position : positions) {
            if (position >= 0 && position < min) {
                min = position;
            }
        }
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    /**
     * Largest entry, or -1 for an empty array: {7, -1, 9} gives 9.
     */
    private static int max(int[] positions) {
        int max = -1;
        for (int position : positions) {
            if (position > max) {
                max = position;
            }
        }
        return max;
    }
}
