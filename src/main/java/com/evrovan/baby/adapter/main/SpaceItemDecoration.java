/*
 * Gives every RecyclerView item the same top gap and splits the horizontal gap between its left
 * and right sides. Nothing is added below.
 */
package com.evrovan.baby.adapter.main;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;
    private int horizontalSpacing;

    public SpaceItemDecoration(int topHeight, int horizontalSpacing) {
        this.topSpacing = topHeight;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpacing;
        // Integer halving: a spacing of 5 gives 2 on each side, so neighbouring items end up 4
        // apart, not 5.
        outRect.left = horizontalSpacing / 2;
        outRect.right = horizontalSpacing / 2;

    }
}
