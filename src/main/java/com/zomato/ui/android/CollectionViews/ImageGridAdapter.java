/*
 * RecyclerView adapter for ZImageGrid that turns the inherited mediaItems list into GridItems,
 * capped at maxItems, with the last kept item as an overflow tile. Type 1 inflates
 * item_z_image_grid into an ImageItemViewHolder. Type 2 inflates item_z_image_grid_overflow into
 * an OverflowViewHolder, which compares items with mediaItems to show the hidden count. Until
 * buildItems runs, items is null and the adapter reports zero items.
 */
package com.zomato.ui.android.CollectionViews;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zomato.ui.android.LayoutIds;

import java.util.ArrayList;

class ImageGridAdapter extends BaseGridAdapter {
    final ZImageGrid grid;
    /**
     * With the default no list reaches index Integer.MAX_VALUE - 1, so no overflow tile is made.
     */
    int maxItems = Integer.MAX_VALUE;

    public ImageGridAdapter(ZImageGrid grid) {
        super(grid);
        this.grid = grid;
    }

    ArrayList<GridItem> items;

    @Override
    void buildItems() {
        // When mediaItems is null, items keeps whatever it held before.
        if (mediaItems != null) {
            items = new ArrayList<>();
            // For example, 7 media items with maxItems 4 give types 1, 1, 1, 2. 4 items with
            // maxItems 4 still end in a type 2 tile, whose hidden count is then 0.
            for (int i = 0; i < mediaItems.size() && i < maxItems; i++) {
                // the last visible item shows the overflow count
                if (i == maxItems - 1) {
                    items.add(new GridItem(this, mediaItems.get(i), 2));
                } else {
                    items.add(new GridItem(this, mediaItems.get(i), 1));
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Before buildItems has run, every position reports type 1.
        if (items == null)
            return 1;
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_z_image_grid, parent, false);
                holder = new ImageItemViewHolder(this, view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_z_image_grid_overflow, parent, false);
                holder = new OverflowViewHolder(this, view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 1:
                ((ImageItemViewHolder) holder).bind(items.get(position));
                break;
            case 2:
                ((OverflowViewHolder) holder).bind(items.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
