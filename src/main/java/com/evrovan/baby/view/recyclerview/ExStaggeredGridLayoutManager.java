/*
 * Lets a staggered grid reuse a GridLayoutManager span lookup. It only stores the lookup, and the
 * adapter calls applySpan for each view it binds, which turns the lookup's answer into the
 * full-span flag of the view's staggered layout params. Without a lookup, every view takes a
 * single column.
 */
package com.evrovan.baby.view.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * A staggered grid that takes a span lookup: a position whose span size covers every column is
 * laid out across the whole row.
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Null means no position is full span. Any size below the span count still gives one column,
     * so only sizes at or above it have an effect.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    /**
     * Marks the view bound at this adapter position as full span when the lookup says so. It runs
     * while the view is bound, before the layout reads its params.
     */
    public void applySpan(View view, int position) {
        boolean fullSpan = spanSizeLookup != null && spanSizeLookup.getSpanSize(position) >= getSpanCount();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LayoutParams) {
            ((LayoutParams) params).setFullSpan(fullSpan);
        } else {
            // Missing or foreign params are replaced with this manager's own type so that the
            // full-span flag can be set on them.
            LayoutParams spanParams = params == null ? (LayoutParams) generateDefaultLayoutParams()
                    : (LayoutParams) generateLayoutParams(params);
            spanParams.setFullSpan(fullSpan);
            view.setLayoutParams(spanParams);
        }
    }
}
