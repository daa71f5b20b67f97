package com.evrovan.baby.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final ViewPagerIndicator indicator;
    final int position;

    TabClickListener(ViewPagerIndicator indicator, int position) {
        this.indicator = indicator;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The reselect callback runs before the page changes, and only when the clicked position
        // differs from getCurrentItem(). The page is set either way, animated according to
        // scrollWithAnimation.
        if (indicator.viewPager.getCurrentItem() != position && indicator.tabReselectedListener != null) {
            indicator.tabReselectedListener.onTabReselected(position);
        }
        indicator.viewPager.setCurrentItem(position, indicator.scrollWithAnimation);
    }
}
