/*
 * GridScrollListener calls onLoadMore at most once until loading is reset.
 */
package com.evrovan.baby.view.gridview;

/**
 * Asked for the next page when the grid is scrolled to its end while more may follow.
 */
public interface GridScrollCallback {
    void onLoadMore();
}
