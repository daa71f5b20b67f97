/*
 * Switches the list fragment to the category of a tapped slider. It resets the list view, takes
 * that slider's class key as the keyword, restarts paging at page 0, loads that page and records
 * the key as currentSlider.
 */
package com.evrovan.baby.fragment;

import android.view.View;

import com.evrovan.baby.view.customGallery.CustomHorizontalScrollView;

import java.util.List;

class ListItemSelectListener implements CustomHorizontalScrollView.OnItemClickListener {
    private final ListFragment fragment;

    ListItemSelectListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int key, List<View> selectedViews) {
        // A null or empty slider list, or a key outside 0..size-1, is ignored, so currentSlider
        // changes only after a load has started.
        if (fragment.sliders != null && fragment.sliders.size() > 0 && (key >= 0 && key < fragment.sliders.size())) {
            if (fragment.listView != null) {
                fragment.listView.reset();
            }

            fragment.keyword = fragment.sliders.get(key).getClasskey();
            fragment.page = 0;
            fragment.dataLoader.load(fragment.page, fragment.keyword);
            fragment.currentSlider = key;
        }
    }
}
