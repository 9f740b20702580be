/*
 * Shows a list of MediaItem thumbnails in a RecyclerView whose ImageGridAdapter holds the items
 * and builds the cells. setData hands the list to the adapter and calls refresh. refresh first
 * makes the layout manager match gridStyle, using a GridLayoutManager of numberOfColumns columns
 * for grid and a horizontal LinearLayoutManager otherwise, then rebuilds and redraws the adapter's
 * items. Clicks are not wired in the adapter: CellClickBinder gives each cell its listeners as the
 * cell enters the window, and those listeners report to gridClickListener.
 */
package com.zomato.ui.android.CollectionViews;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zomato.ui.android.ViewIdResources;

import java.util.ArrayList;

/**
 * Grid of photo thumbnails (menu pages, photos) backed by an ImageGridAdapter. The grid style
 * grid lays the cells out in columns; hsv and hsv_mini in one horizontal row. Taps on a cell's
 * image and on its like icon go to the GridClickListener with the cell's position.
 */
public class ZImageGrid extends RecyclerView {

    /**
     * Marks rowCount as unset: the grid then keeps the height its layout gives it.
     */
    static final int UNSET = -2147483647;

    GridStyle gridStyle = GridStyle.grid;
    int rowCount = UNSET;
    boolean heightListenerAdded;
    boolean showLikeIcon;
    GridClickListener gridClickListener;

    private int numberOfColumns = 3;
    private boolean hasHeaders;
    private int[] sectionMaxRowNumbers;
    private int[] sectionMaxLabelNumbers;
    private final ImageGridAdapter adapter;

    public ZImageGrid(Context context) {
        this(context, null);
    }

    public ZImageGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZImageGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The adapter is made before the layout manager and set after it. Field initializers have
        // already run, so applyLayoutManager sees gridStyle grid and three columns, and the view
        // starts as a three-column GridLayoutManager.
        adapter = new ImageGridAdapter(this);
        applyLayoutManager();
        setAdapter(adapter);
        addOnChildAttachStateChangeListener(new CellClickBinder());
    }

    private void applyLayoutManager() {
        if (gridStyle == GridStyle.grid) {
            setLayoutManager(new GridLayoutManager(getContext(), numberOfColumns));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * The grid keeps this list: items added to it later show on the next refresh.
     */
    public void setData(ArrayList<MediaItem> mediaItems) {
        adapter.mediaItems = mediaItems;
        refresh();
    }

    public void setOnClickListeners(GridClickListener listener) {
        this.gridClickListener = listener;
    }

    public void refresh() {
        // GridLayoutManager extends LinearLayoutManager, so the instanceof test on
        // GridLayoutManager is what tells the two apart. The manager is replaced only when its
        // kind and gridStyle disagree, for example a horizontal manager left over after gridStyle
        // became grid.
        if ((getLayoutManager() instanceof GridLayoutManager) != (gridStyle == GridStyle.grid)) {
            applyLayoutManager();
        }
        adapter.buildItems();
        adapter.notifyDataSetChanged();
    }

    public int getNumberOfColumns() {
        return numberOfColumns;
    }

    public void setHasHeaders(boolean hasHeaders) {
        this.hasHeaders = hasHeaders;
    }

    public void setSectionMaxRowNumbers(int[] sectionMaxRowNumbers) {
        this.sectionMaxRowNumbers = sectionMaxRowNumbers;
    }

    public void setSectionMaxLabelNumbers(int[] sectionMaxLabelNumbers) {
        this.sectionMaxLabelNumbers = sectionMaxLabelNumbers;
    }

    /**
     * Gives each cell, as it is attached, its image and like click listeners for its position.
     */
    private class CellClickBinder implements OnChildAttachStateChangeListener {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The position is read when the cell is attached and is stored in both listeners.
            // NO_POSITION means the cell is not bound to an adapter item, so it gets no listeners.
            int position = getChildAdapterPosition(view);
            if (position == NO_POSITION) {
                return;
            }
            ImageView image = (ImageView) view.findViewById(ViewIdResources.image_view);
            // The listener goes on the whole cell, with the ImageView passed along, so a tap
            // anywhere in the cell counts as an image tap.
            view.setOnClickListener(new ImageClickListener(ZImageGrid.this, position, position, image));
            View like = view.findViewById(ViewIdResources.like);
            // Cells whose layout has no like view get only the image listener.
            if (like != null) {
                like.setOnClickListener(new LikeClickListener(ZImageGrid.this, position));
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    }
}
