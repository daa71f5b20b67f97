/*
 * Forwards each adapter data-change notification to the gallery scroll view, which then rebuilds
 * all its item views from the adapter.
 */
package com.evrovan.baby.view.customGallery;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {

    final CustomHorizontalScrollView scrollView;

    AdapterDataObserver(CustomHorizontalScrollView scrollView) {
        super();
        this.scrollView = scrollView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        scrollView.rebuildItems();
    }

}
