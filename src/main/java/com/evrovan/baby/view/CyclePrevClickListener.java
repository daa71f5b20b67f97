/*
 * Forwards a click to the pager's slider click listener, passing the slider just before
 * currentPosition.
 */
package com.evrovan.baby.view;

import android.view.View;

class CyclePrevClickListener implements View.OnClickListener {
    final CycleViewPager.PageAdapter pageAdapter;

    CyclePrevClickListener(CycleViewPager.PageAdapter pageAdapter) {
        this.pageAdapter = pageAdapter;
    }

    @Override
    public void onClick(View v) {
        int now = pageAdapter.cycleViewPager.currentPosition;
        // At position 0 there is no earlier slider, so the click is dropped.
        if (now - 1 >= 0) {
            // sliderClickListener is not null-checked, so it must be set before any click arrives.
            pageAdapter.cycleViewPager.sliderClickListener
                    .onSliderClick(
                            pageAdapter.cycleViewPager.sliders.get(now - 1),
                            now, v);
        }
    }
}
