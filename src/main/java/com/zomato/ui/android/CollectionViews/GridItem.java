/*
 * Pairs a MediaItem with the view type ImageGridAdapter binds it with: 1 for an image tile, 2 for
 * the overflow tile.
 */
package com.zomato.ui.android.CollectionViews;

class GridItem {
    final ImageGridAdapter adapter;
    public MediaItem item;
    public int viewType;

    public GridItem(ImageGridAdapter adapter, MediaItem item, int viewType) {
        this.adapter = adapter;
        this.item = item;
        this.viewType = viewType;
    }
}
