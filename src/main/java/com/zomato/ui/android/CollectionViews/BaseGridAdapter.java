/*
 * Package-private base that ties a grid adapter to its owning ZImageGrid, which stays fixed for
 * the adapter's life.
 */
package com.zomato.ui.android.CollectionViews;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter of a ZImageGrid: holds the grid's media items and turns them into rows in buildItems,
 * which the grid calls on every refresh.
 */
abstract class BaseGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final ZImageGrid owner;
    /**
     * Starts null, so buildItems implementations must allow for no list yet.
     */
    ArrayList<MediaItem> mediaItems;

    BaseGridAdapter(ZImageGrid owner) {
        this.owner = owner;
    }

    abstract void buildItems();
}
