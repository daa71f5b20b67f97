/*
 * Adds the banner as a header of the list's HeaderFooterAdapter. With a null argument or any other
 * adapter it does nothing, and a view already added is not added twice.
 */
package com.evrovan.baby.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a banner view at the top of a RecyclerView whose adapter is a {@link HeaderFooterAdapter}.
 */
public class RecyclerBannerHelper {

    public static void attach(RecyclerView recyclerView, View header) {
        if (recyclerView == null || header == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter) adapter).addHeaderView(header);
        }
    }
}
