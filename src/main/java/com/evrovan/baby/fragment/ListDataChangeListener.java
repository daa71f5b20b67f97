/*
 * When the horizontal gallery reports its full set of item views, highlights the first one through
 * the fragment and replaces the fragment's sliderViews with that list.
 */
package com.evrovan.baby.fragment;

import android.view.View;

import com.evrovan.baby.view.customGallery.CustomHorizontalScrollView;

import java.util.List;

class ListDataChangeListener implements CustomHorizontalScrollView.OnAllItemsReturnedListener {
    private final ListFragment fragment;

    ListDataChangeListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAllItemsReturned(List<View> views) {
        // The new views are highlighted before sliderViews is cleared and refilled.
        fragment.highlightSlider(0, views);
        fragment.sliderViews.clear();
        fragment.sliderViews.addAll(views);
    }
}
