/*
 * Lays out one position space as headers, then the inner adapter's items, then footers, and
 * translates positions and view types between that space and the inner adapter. Header and footer
 * view types come from two reserved ranges near Integer.MIN_VALUE, so onCreateViewHolder can tell
 * them apart from inner types and recover the list index from the type. It also remembers the
 * RecyclerView it is attached to, so binding can mark headers and footers full span when the
 * layout is an ExStaggeredGridLayoutManager.
 */
package com.evrovan.baby.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows header views before its items and footer views after
 * them. Changes reported by the wrapped adapter are passed on, shifted by the header count.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i has type MIN_VALUE + i and footer j has type MIN_VALUE / 2 + j. Inner view types
     * inside these ranges would be taken for fixed views. Example: with 2 headers, position 1 has
     * type MIN_VALUE + 1, which maps back to headerViews.get(1).
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter innerAdapter;
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    /**
     * Non-null only between attach and detach. While it is null, binding skips the span step.
     */
    private RecyclerView recyclerView;

    /**
     * Registered on the current inner adapter only by setInnerAdapter, so the RecyclerView hears
     * of inner changes at the right outer positions.
     */
    private RecyclerView.AdapterDataObserver innerObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        // A moved block is replayed one item at a time. Example: with 1 header, moving 2 items
        // from 0 to 5 sends 1 to 6 and then 2 to 7.
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headers = getHeaderViewsCount();
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + headers + i, toPosition + headers + i);
            }
        }
    };

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        setInnerAdapter(innerAdapter);
    }

    /**
     * Detaches the observer from the old adapter first, so its later changes stop reaching this
     * list. A null adapter is allowed, and the list then shows only headers and footers.
     */
    public void setInnerAdapter(RecyclerView.Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
        }
        innerAdapter = adapter;
        if (innerAdapter != null) {
            innerAdapter.registerAdapterDataObserver(innerObserver);
        }
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View header) {
        // Null and a view already present are ignored, so each view appears at most once. Adding
        // one refreshes the whole list rather than reporting a single insert.
        if (header == null || headerViews.contains(header)) {
            return;
        }
        headerViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footer == null || footerViews.contains(footer)) {
            return;
        }
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * Only the first header is returned; any others are reached through their positions.
     */
    public View getHeaderView() {
        return headerViews.size() > 0 ? headerViews.get(0) : null;
    }

    public View getFooterView() {
        return footerViews.size() > 0 ? footerViews.get(0) : null;
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    public int getInnerItemCount() {
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < getHeaderViewsCount();
    }

    public boolean isFooter(int position) {
        // Example: 1 header, 10 items and 1 footer give 12 positions, of which only position 11 is
        // a footer.
        return position >= getHeaderViewsCount() + getInnerItemCount() && position < getItemCount();
    }

    /**
     * Redraws every row, for example after the items' like or share counts changed.
     */
    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getInnerItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderViewsCount();
        int inner = getInnerItemCount();
        if (position < headers) {
            return TYPE_HEADER_BASE + position;
        }
        if (position < headers + inner) {
            return innerAdapter.getItemViewType(position - headers);
        }
        // Example: with 2 headers and 5 items, position 8 is footer index 1, so its type is
        // MIN_VALUE / 2 + 1.
        return TYPE_FOOTER_BASE + position - headers - inner;
    }

    @Override
    public long getItemId(int position) {
        int headers = getHeaderViewsCount();
        if (position >= headers && position < headers + getInnerItemCount()) {
            return innerAdapter.getItemId(position - headers);
        }
        // Headers and footers have no stable id.
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + getHeaderViewsCount()) {
            return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + getFooterViewsCount()) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER_BASE));
        }
        // Any type outside both reserved ranges came from the inner adapter's own types, so it
        // goes back to that adapter.
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = getHeaderViewsCount();
        // Only inner rows are bound by the inner adapter; fixed views are shown exactly as they
        // were added.
        if (position >= headers && position < headers + getInnerItemCount()) {
            innerAdapter.onBindViewHolder(holder, position - headers);
        }
        // Headers and footers span all columns of a staggered grid.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof ExStaggeredGridLayoutManager) {
            ((ExStaggeredGridLayoutManager) recyclerView.getLayoutManager()).applySpan(holder.itemView, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
