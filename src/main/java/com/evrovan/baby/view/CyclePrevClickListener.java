package com.evrovan.baby.view;

import android.view.View;

import com.evrovan.baby.pojo.Slider;

class CyclePrevClickListener implements View.OnClickListener {
    final CycleViewPager.PageAdapter cycleHolder;

    CyclePrevClickListener(CycleViewPager.PageAdapter cycleHolder) {
        this.cycleHolder = cycleHolder;
    }

    @Override
    public void onClick(View v) {
        // Reports the slider before currentPosition together with currentPosition itself. Nothing
        // fires at position 0. sliderClickListener is called without a null check, so it must be
        // set.
        int now = cycleHolder.cycleViewPager.currentPosition;
        if (now - 1 >= 0) {
            cycleHolder.cycleViewPager.sliderClickListener
                    .onSliderClick(
                            (Slider) cycleHolder.cycleViewPager.sliders.get(now - 1),
                            now, v);
        }
    }
}
