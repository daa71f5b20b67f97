/*
 * Wraps the caller's adapter in RowsAdapter, which turns every header and footer into a row of
 * column-many cells. The first cell of such a row is a FullWidthRow measured to the grid's full
 * width; the other cells are invisible EmptyCells of the same height. All position math depends on
 * the column count, so it is kept in columns and the adapter is notified whenever setNumColumns or
 * a measure changes it. Positions are shifted back by the header cells for clicks, getItem,
 * getItemId and isEnabled.
 */
package com.evrovan.baby.view.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with full-width header rows above its items and full-width footer rows below them.
 * Item clicks report the position in the caller's adapter; header and footer rows are not items.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Views as given; RowsAdapter wraps each one in a single FullWidthRow that it reuses.
     */
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    private ListAdapter dataAdapter;
    private RowsAdapter rowsAdapter;
    // Set from the XML numColumns while GridView's constructor runs, so it has no initializer.
    private int columns;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        // Added after setAdapter, a header shifts every data position by one row, so the grid is
        // told to rebuild.
        headerViews.add(view);
        if (rowsAdapter != null) {
            rowsAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (rowsAdapter != null) {
            rowsAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old wrapper stops observing its adapter, so that adapter's changes no longer reach
        // this grid.
        if (rowsAdapter != null) {
            rowsAdapter.release();
        }
        dataAdapter = adapter;
        // The new RowsAdapter registers on dataAdapter in its constructor, so dataAdapter must be
        // assigned first.
        rowsAdapter = adapter == null ? null : new RowsAdapter();
        super.setAdapter(rowsAdapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: 2 headers and 3 columns put the first item at grid position 6, so
                // position 7 becomes data position 1. Header, footer and filler cells fall outside
                // the range and are dropped.
                int dataPosition = position - headerViews.size() * columns();
                if (dataAdapter != null && dataPosition >= 0 && dataPosition < dataAdapter.getCount()) {
                    listener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // auto_fit passes a non-positive value; the real count is picked up in onMeasure.
        if (numColumns > 0) {
            updateColumns(numColumns);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With auto_fit the column count is known only after measuring.
        if (getNumColumns() > 0) {
            updateColumns(getNumColumns());
        }
    }

    private void updateColumns(int numColumns) {
        // Notifying only on change keeps repeated measures from refreshing the adapter each time.
        if (numColumns != columns) {
            columns = numColumns;
            if (rowsAdapter != null) {
                rowsAdapter.notifyDataSetChanged();
            }
        }
    }

    private int columns() {
        // Before the first measure columns can be zero; one column keeps the divisions valid.
        return columns > 0 ? columns : 1;
    }

    public void scrollToTop() {
        setSelection(0);
    }

    private int innerWidth() {
        // Zero before the grid is measured; FullWidthRow then keeps the width the grid offers.
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Holds a header or footer and measures it across the grid's whole width, although the grid
     * gives it the first column's cell.
     */
    private class FullWidthRow extends FrameLayout {

        FullWidthRow(Context context, View content) {
            super(context);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // Keeps the content's own height but makes it fill the row's width.
            int height = params != null ? params.height : LayoutParams.WRAP_CONTENT;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Replaces the single-cell width the grid passes, so the row spreads over the other
            // cells of its row.
            int width = innerWidth();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Fills the other cells of a header, footer or last item row. It takes the height of the view
     * in the row's first cell, because the grid places the next row below the row's last cell.
     */
    private static class EmptyCell extends View {
        private final View rowView;

        EmptyCell(Context context, View rowView) {
            super(context);
            this.rowView = rowView;
            // Invisible but still laid out, so it fills its cell without drawing.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = rowView != null ? rowView.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * Lays out the header rows, the caller's items (the last row filled up with empty cells) and
     * the footer rows as cells of the grid.
     */
    private class RowsAdapter extends BaseAdapter {

        private final List<FullWidthRow> headerRows = new ArrayList<>();
        private final List<FullWidthRow> footerRows = new ArrayList<>();
        /**
         * Recorded by getView as that cell is built; filler cells take its height.
         */
        private View lastRowFirstItem;

        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Forwarding lets the grid recount cells, filler cells included.
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        RowsAdapter() {
            dataAdapter.registerDataSetObserver(observer);
        }

        void release() {
            dataAdapter.unregisterDataSetObserver(observer);
        }

        private int headerCells() {
            return headerViews.size() * columns();
        }

        private int dataCount() {
            return dataAdapter.getCount();
        }

        private int dataCells() {
            // Rounds up to whole rows. Example: 7 items in 3 columns give (7+2)/3*3 = 9, so two
            // filler cells follow the last item.
            return (dataCount() + columns() - 1) / columns() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + dataCells() + footerViews.size() * columns();
        }

        private int dataPosition(int position) {
            int dataPosition = position - headerCells();
            // -1 for header, footer and filler cells.
            return dataPosition >= 0 && dataPosition < dataCount() ? dataPosition : -1;
        }

        @Override
        public Object getItem(int position) {
            int dataPosition = dataPosition(position);
            return dataPosition >= 0 ? dataAdapter.getItem(dataPosition) : null;
        }

        @Override
        public long getItemId(int position) {
            int dataPosition = dataPosition(position);
            return dataPosition >= 0 ? dataAdapter.getItemId(dataPosition) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return dataAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Wrapper cells are never enabled; only data positions defer to the caller's
            // isEnabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int dataPosition = dataPosition(position);
            return dataPosition >= 0 && dataAdapter.isEnabled(dataPosition);
        }

        @Override
        public int getViewTypeCount() {
            return dataAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int dataPosition = dataPosition(position);
            // Wrapper cells report IGNORE_ITEM_VIEW_TYPE, so the grid does not recycle them into
            // data positions.
            return dataPosition >= 0 ? dataAdapter.getItemViewType(dataPosition) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            // Each header takes columns cells: the first holds the row, and the rest are fillers
            // sized to it.
            if (position < headerCells) {
                FullWidthRow row = row(headerRows, headerViews, position / columns());
                return position % columns() == 0 ? row : new EmptyCell(getContext(), row);
            }
            int dataPosition = position - headerCells;
            if (dataPosition < dataCells()) {
                if (dataPosition < dataCount()) {
                    // convertView can only be a recycled data view, since wrapper cells are never
                    // recycled.
                    View view = dataAdapter.getView(dataPosition, convertView, parent);
                    // Example: 7 items in 3 columns; the last row starts at data position 6,
                    // because 6/3 equals (7-1)/3 and 6%3 is 0.
                    if (dataPosition / columns() == (dataCount() - 1) / columns() && dataPosition % columns() == 0) {
                        lastRowFirstItem = view;
                    }
                    return view;
                }
                // If lastRowFirstItem is null, the filler cell measures zero height.
                return new EmptyCell(getContext(), lastRowFirstItem);
            }
            // Footers follow the padded data rows, so their index starts after dataCells, not
            // dataCount.
            int footerPosition = dataPosition - dataCells();
            FullWidthRow row = row(footerRows, footerViews, footerPosition / columns());
            return footerPosition % columns() == 0 ? row : new EmptyCell(getContext(), row);
        }

        private FullWidthRow row(List<FullWidthRow> rows, List<View> views, int index) {
            // The lookup by wrapped view keeps one FullWidthRow per header or footer across
            // getView calls, so a view is never added to two parents.
            for (FullWidthRow row : rows) {
                if (row.getChildAt(0) == views.get(index)) {
                    return row;
                }
            }
            // The caller's view must not already have a parent, or addView throws.
            FullWidthRow row = new FullWidthRow(getContext(), views.get(index));
            rows.add(row);
            return row;
        }
    }
}
