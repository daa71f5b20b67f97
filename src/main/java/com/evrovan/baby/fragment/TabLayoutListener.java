/*
 * Registered on each measured view, the listener runs after every layout pass. It copies that
 * view's left edge and width into HomeFragment fields, which the fragment reads to move the
 * underline. One class serves all three views and chooses the fields by comparing the view
 * reference, so the values refresh whenever layout changes.
 */
package com.evrovan.baby.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Records where a home tab label or the underline was laid out, so the underline can slide from
 * one tab to the other. The underline's own x is the offset both slides are shifted by.
 */
class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final HomeFragment fragment;
    private final View view;

    TabLayoutListener(HomeFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (view == fragment.recommendTab) {
            fragment.recommendTabX = view.getLeft();
            fragment.recommendTabWidth = view.getWidth();
        } else if (view == fragment.newStaffTab) {
            fragment.newStaffTabX = view.getLeft();
            fragment.newStaffTabWidth = view.getWidth();
        } else if (view == fragment.bottomLine) {
            fragment.bottomLineX = view.getLeft();
            fragment.bottomLineWidth = view.getWidth();
            fragment.lineOffset = fragment.bottomLineX;
            // getParent returns a ViewParent, which need not be a View. The tab row's width is
            // therefore read only when the parent is a View; otherwise layoutWidth keeps its last
            // value.
            if (view.getParent() instanceof View) {
                fragment.layoutWidth = ((View) view.getParent()).getWidth();
            }
        }
    }
}
