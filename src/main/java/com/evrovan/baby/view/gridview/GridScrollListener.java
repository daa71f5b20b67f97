/*
 * Two flags gate loading: canLoadMore says another page may exist, and loading says one is in
 * flight. loadMore proceeds only when the first is true and the second false, then sets loading,
 * so the many scroll callbacks at the end fire just one request. The owner must call
 * enableLoadMore or disableLoadMore after each page, since only they clear loading.
 */
package com.evrovan.baby.view.gridview;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll listener for a grid with a {@link GridLoadMoreFooter}: it reports the first visible
 * position, and asks the callback for the next page once the last row shows. Loading stays off
 * until the first page tells it more may follow (enableLoadMore); disableLoadMore marks the end.
 */
public class GridScrollListener implements AbsListView.OnScrollListener {

    private GridLoadMoreFooter footer;
    private GridScrollCallback callback;
    private GridLoadMoreListener loadMoreListener;
    private boolean canLoadMore = false;
    private boolean loading = false;

    public GridScrollListener(GridLoadMoreFooter footer, GridScrollCallback callback) {
        this.footer = footer;
        this.callback = callback;
    }

    public void setLoadMoreListener(GridLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * A page arrived and more may follow: the footer offers a tap to load, and scrolling to the end
     * loads the next page.
     */
    public void enableLoadMore() {
        loading = false;
        canLoadMore = true;
        if (footer != null) {
            // The footer tap goes through the same guard, so tapping while a page loads does
            // nothing.
            footer.setClickToLoad(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
        }
    }

    /**
     * No more pages: the footer says all data is loaded.
     */
    public void disableLoadMore() {
        loading = false;
        canLoadMore = false;
        if (footer != null) {
            footer.setLoadCompleteNoMoreData();
        }
    }

    private void loadMore() {
        if (loading || !canLoadMore) {
            return;
        }
        loading = true;
        if (footer != null) {
            footer.setLoading();
        }
        // With a null callback the listener still enters loading and stays there until enable or
        // disable is called.
        if (callback != null) {
            callback.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreListener != null) {
            loadMoreListener.updateBackToTopVisibility(firstVisibleItem);
        }
        // Example: 20 cells with cells 12 to 19 visible give 12 + 8 = 20, so the end is reached.
        // Totals and positions here count the grid's own cells, headers and footers included.
        if (totalItemCount > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }

    /**
     * Told the first visible position on every scroll, so a back-to-top button can show past the
     * top.
     */
    public interface GridLoadMoreListener {
        void updateBackToTopVisibility(int firstVisibleItem);
    }
}
