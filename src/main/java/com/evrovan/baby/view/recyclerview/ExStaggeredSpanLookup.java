/*
 * Answers span sizes by asking the wrapped adapter whether a position is a header or a footer. In
 * ExStaggeredGridLayoutManager the answer counts as full span only when spanCount is at least the
 * grid's column count.
 */
package com.evrovan.baby.view.recyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * Gives the headers and footers of a {@link HeaderFooterAdapter} the whole row, and every item one
 * column.
 */
public class ExStaggeredSpanLookup extends GridLayoutManager.SpanSizeLookup {

    private HeaderFooterAdapter adapter;
    private int spanCount;

    public ExStaggeredSpanLookup(HeaderFooterAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter != null && (adapter.isHeader(position) || adapter.isFooter(position))) {
            return spanCount;
        }
        return 1;
    }
}
