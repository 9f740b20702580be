/*
 * The grid always receives the private HeaderFooterAdapter, which wraps the caller's adapter and
 * lays cells out in three bands: header rows, then the items padded with blanks to a whole row,
 * then footer rows. Every position is mapped by subtracting headers.size() times the column count,
 * so the count stored by setNumColumns must match what the grid shows. Adding or removing a view,
 * changing the column count and changes in the caller's adapter all notify the wrapper, and the
 * grid then asks for every cell again.
 */
package com.zomato.ui.android.CollectionViews;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView that can show views above and below its items, each across the full width. A header
 * or footer takes one whole row: its first cell holds the view, stretched over the row by a
 * PaddedFrameLayout, and the other cells are blank. Item click positions are given in the items'
 * own adapter, without the header rows.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final ArrayList<View> headers = new ArrayList<>();
    private final ArrayList<View> footers = new ArrayList<>();
    /**
     * The only adapter GridView itself ever receives.
     */
    private final HeaderFooterAdapter wrapper = new HeaderFooterAdapter();
    private ListAdapter itemsAdapter;
    /**
     * Zero until setNumColumns runs after construction; cols() turns zero or a negative value into
     * one column.
     */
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
        headers.add(view);
        wrapper.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        wrapper.notifyDataSetChanged();
    }

    public boolean removeFooterView(View view) {
        boolean removed = footers.remove(view);
        if (removed) {
            wrapper.notifyDataSetChanged();
        }
        return removed;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.columns = numColumns;
        // GridView's own constructor sets the columns before this class's fields exist.
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    /**
     * Cells per row; a grid whose column count was never set explicitly is taken as one column.
     */
    private int cols() {
        // Example: AUTO_FIT, which is negative, and an unset 0 both give 1, so each header then
        // takes one cell.
        return columns > 0 ? columns : 1;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detach the old adapter first, or its changes would keep refreshing this grid.
        if (itemsAdapter != null) {
            itemsAdapter.unregisterDataSetObserver(wrapper.observer);
        }
        itemsAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(wrapper.observer);
        }
        super.setAdapter(wrapper);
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
                // With 2 headers and 3 columns, grid position 6 becomes item 0.
                int itemPosition = position - headers.size() * cols();
                // Taps on header, footer and padding cells never reach the listener.
                if (itemPosition >= 0 && itemsAdapter != null && itemPosition < itemsAdapter.getCount()) {
                    listener.onItemClick(parent, view, itemPosition, id);
                }
            }
        });
    }

    /**
     * Blank cell of a header or footer row, as tall as the view the row holds.
     */
    private static class RowFiller extends View {
        private final View rowView;

        RowFiller(Context context, View rowView) {
            super(context);
            this.rowView = rowView;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Taking the row view's measured height keeps a header or footer row as tall as its
            // content; a padding cell among the items has no row view and measures zero height.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowView == null ? 0 : rowView.getMeasuredHeight());
        }
    }

    private class HeaderFooterAdapter extends BaseAdapter {

        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Any change in the caller's adapter reaches the grid as a change in the wrapper.
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        private int itemCells() {
            int count = itemsAdapter == null ? 0 : itemsAdapter.getCount();
            // Rounds the item count up to whole rows: 7 items in 3 columns take 9 cells, the last
            // two of them blank.
            return (count + cols() - 1) / cols() * cols();
        }

        @Override
        public int getCount() {
            // Example: 2 headers, 1 footer, 3 columns and 7 items give 3*3 + 9 = 18 cells.
            return (headers.size() + footers.size()) * cols() + itemCells();
        }

        private int itemIndex(int position) {
            return position - headers.size() * cols();
        }

        private boolean isItem(int position) {
            int index = itemIndex(position);
            return index >= 0 && itemsAdapter != null && index < itemsAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return isItem(position) ? itemsAdapter.getItem(itemIndex(position)) : null;
        }

        @Override
        public long getItemId(int position) {
            return isItem(position) ? itemsAdapter.getItemId(itemIndex(position)) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return itemsAdapter != null && itemsAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return isItem(position) && itemsAdapter.isEnabled(itemIndex(position));
        }

        @Override
        public int getViewTypeCount() {
            // GridView needs at least one view type, even with no adapter or an adapter that
            // reports zero.
            return itemsAdapter == null ? 1 : Math.max(1, itemsAdapter.getViewTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            // Header, footer and blank views are kept out of view recycling, so they are never
            // handed back as an item's convertView.
            return isItem(position) ? itemsAdapter.getItemViewType(itemIndex(position)) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (isItem(position)) {
                return itemsAdapter.getView(itemIndex(position), convertView, parent);
            }
            int headerCells = headers.size() * cols();
            View rowView;
            if (position < headerCells) {
                // In the example above, positions 0-2 belong to header 0 and positions 3-5 to
                // header 1.
                rowView = headers.get(position / cols());
            } else if (itemIndex(position) < itemCells()) {
                // A cell in the item band past the last item: positions 13 and 14 in the example.
                return new RowFiller(getContext(), null);
            } else {
                // Positions 15-17 in the example give footer (15-6-9)/3 = 0.
                rowView = footers.get((position - headerCells - itemCells()) / cols());
            }
            // Only a row's first cell holds the view; the other cells are fillers sized to it.
            if (position % cols() != 0) {
                return new RowFiller(getContext(), rowView);
            }
            // The row keeps the container that already holds its view, so asking for the row again
            // (a measure pass) cannot leave the row on screen empty.
            if (rowView.getParent() instanceof PaddedFrameLayout) {
                return (View) rowView.getParent();
            }
            // A view can have only one parent, so it is taken out of any other container before
            // being added.
            if (rowView.getParent() != null) {
                ((ViewGroup) rowView.getParent()).removeView(rowView);
            }
            PaddedFrameLayout container = new PaddedFrameLayout(GridViewWithHeaderAndFooter.this, getContext());
            container.addView(rowView);
            return container;
        }
    }
}
