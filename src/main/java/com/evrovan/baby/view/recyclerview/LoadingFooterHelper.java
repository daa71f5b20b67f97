/*
 * Static glue for paging screens. setFooterState takes the first footer of the list's
 * HeaderFooterAdapter, creates and adds a LoadingFooter if that footer is not one and enough items
 * are loaded, and then sets its state. getFooterState reads the state back. Both do nothing useful
 * unless the RecyclerView's adapter is a HeaderFooterAdapter.
 */
package com.evrovan.baby.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets and reads the {@link LoadingFooter} of a RecyclerView whose adapter is a
 * {@link HeaderFooterAdapter}.
 */
public class LoadingFooterHelper {

    /**
     * A list shorter than one page gets no footer. A NetWorkError footer calls errorListener when
     * tapped.
     */
    public static void setFooterState(Context context, RecyclerView recyclerView, int pageSize,
                                      LoadingFooter.State state, View.OnClickListener errorListener) {
        if (context == null || recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderFooterAdapter)) {
            return;
        }
        HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) adapter;
        View footerView = headerFooterAdapter.getFooterView();
        LoadingFooter footer;
        if (footerView instanceof LoadingFooter) {
            footer = (LoadingFooter) footerView;
        } else {
            // Example: with pageSize 20 and 12 items loaded, everything fits in one page, so no
            // footer is created and no state is set.
            if (headerFooterAdapter.getInnerItemCount() < pageSize) {
                return;
            }
            footer = new LoadingFooter(context);
            footer.setState(state);
            headerFooterAdapter.addFooterView(footer);
        }
        footer.setState(state);
        if (state == LoadingFooter.State.NetWorkError && errorListener != null) {
            // Set after setState, which clears listeners, so the retry tap survives this call.
            footer.setOnClickListener(errorListener);
        }
    }

    /**
     * Normal when the list has no footer yet.
     */
    public static LoadingFooter.State getFooterState(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof HeaderFooterAdapter) {
            View footerView = ((HeaderFooterAdapter) recyclerView.getAdapter()).getFooterView();
            if (footerView instanceof LoadingFooter) {
                return ((LoadingFooter) footerView).getState();
            }
        }
        return LoadingFooter.State.Normal;
    }
}
