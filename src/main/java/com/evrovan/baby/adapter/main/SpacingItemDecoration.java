package com.evrovan.baby.adapter.main;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A {@link RecyclerView.ItemDecoration} that adds top spacing and splits the horizontal
 * spacing between both sides of each item; the first item gets no spacing.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing;
    private int horizontalSpacing;

    public SpacingItemDecoration(int topSpacing, int horizontalSpacing) {
        this.topSpacing = topSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    /**
     * Example: horizontalSpacing 11 gives 5 on each side, because integer division drops the odd
     * pixel.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpacing;
        outRect.right = horizontalSpacing / 2;
        outRect.left = horizontalSpacing / 2;
        // When getChildAdapterPosition returns 0 for this view, all offsets are cleared.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
        }
    }

}
