package com.evrovan.baby.fragment;

import android.view.View;

import com.evrovan.baby.view.recyclerview.EndlessRecyclerOnScrollListener;
import com.evrovan.baby.view.recyclerview.LoadingFooter;
import com.evrovan.baby.view.recyclerview.LoadingFooterHelper;

class RecommendScrollListener extends EndlessRecyclerOnScrollListener {
    final RecommendFragment fragment;

    RecommendScrollListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(View currentView) {
        super.onLoadMore(currentView);
        // A footer already in Loading means a request is pending, so no second load starts.
        if (LoadingFooterHelper.getFooterState(fragment.recyclerView) == LoadingFooter.State.Loading) {
            return;
        }
        fragment.loadedItemCount = fragment.items.size();
        // The next page loads while the item count is below totalItemCount; otherwise the footer
        // shows TheEnd. With a limit of 30, 20 items load more, but 30 stop.
        if (fragment.loadedItemCount < RecommendFragment.totalItemCount) {
            LoadingFooterHelper.setFooterState(fragment.getActivity(), fragment.recyclerView, 10, LoadingFooter.State.Loading, null);
            fragment.itemStore.startLoad(fragment.page);
        } else {
            LoadingFooterHelper.setFooterState(fragment.getActivity(), fragment.recyclerView, 10, LoadingFooter.State.TheEnd, null);
        }
    }


    @Override
    public void onFirstVisiblePositionChanged(int firstVisiblePosition) {
        // The value is the first visible position, so 0 means the list is at its top.
        fragment.firstVisiblePosition = firstVisiblePosition;

        fragment.setBackToTopVisibility(firstVisiblePosition);
    }
}
