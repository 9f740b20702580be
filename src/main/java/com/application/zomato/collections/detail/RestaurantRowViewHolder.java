/*
 * Binds a two-cell grid row from the list given to bind, which holds just this row's items, and
 * sends card taps to the shared CollectionDetailListener. bind fills the cell in each slot from
 * the item in that slot and hides the cells that have no item. Each filled cell gets a fresh
 * RowCellClickListener carrying that restaurant's index in the collection. onCellClicked is where
 * those listeners land, and it picks the callback by the item's entity type.
 */
package com.application.zomato.collections.detail;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.CollectionItem;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * One row of the collection grid: two restaurant cards side by side (the last row may hold one).
 * A tap on a restaurant opens its page; a tap on a chain or other entity opens its search results.
 */
class RestaurantRowViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private final CollectionDetailListener listener;
    /**
     * Slots 0 and 1 are looked up once, in the constructor, and are reused on every bind.
     */
    private final View[] cells = new View[2];

    RestaurantRowViewHolder(View itemView, Context context, CollectionDetailListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        cells[0] = itemView.findViewById(R.id.restaurant_row_first);
        cells[1] = itemView.findViewById(R.id.restaurant_row_second);
    }

    /**
     * endIndex is the index of the row's second restaurant (the list size for a single last one),
     * so the first restaurant's index is endIndex - 1.
     */
    void bind(ArrayList<CollectionItem> items, int layoutMode, int endIndex, boolean animate) {
        for (int i = 0; i < cells.length; i++) {
            View cell = cells[i];
            // A missing second item leaves its cell INVISIBLE rather than GONE, so it still takes
            // its space. Its listener is cleared so a recycled holder cannot fire the previous
            // item's tap.
            if (i >= items.size()) {
                cell.setVisibility(View.INVISIBLE);
                cell.setOnClickListener(null);
                continue;
            }
            CollectionItem item = items.get(i);
            RestaurantDetails restaurant = item.getRestaurant();
            cell.setVisibility(View.VISIBLE);
            ((TextView) cell.findViewById(R.id.restaurant_row_name)).setText(restaurant.getName());
            ((TextView) cell.findViewById(R.id.restaurant_row_locality)).setText(restaurant.getLocality());
            TextView rating = (TextView) cell.findViewById(R.id.restaurant_row_rating);
            // A rating of 0 or below counts as none, and the badge is removed from the layout.
            if (restaurant.getRatingEditorOverall() > 0) {
                rating.setVisibility(View.VISIBLE);
                rating.setText(String.valueOf(restaurant.getRatingEditorOverall()));
                try {
                    // parseColor throws on a malformed value, which includes a missing colour
                    // turned into the text "#null".
                    rating.setBackgroundColor(Color.parseColor("#" + restaurant.getRatingColor()));
                } catch (Exception e) {
                    // no colour given; keep the default background
                }
            } else {
                rating.setVisibility(View.GONE);
            }
            ImageLoaderUtils.displayImage((ImageView) cell.findViewById(R.id.restaurant_row_image), null, restaurant.getThumbimage());
            // Index example: endIndex 7 gives index 6 to the first cell and 7 to the second.
            cell.setOnClickListener(new RowCellClickListener(this, item, endIndex - 1 + i));
            if (animate) {
                // Starts each cell fully transparent and fades it to opaque with the default
                // duration. Without animate, alpha is not touched.
                cell.setAlpha(0f);
                cell.animate().alpha(1f);
            }
        }
    }

    void onCellClicked(CollectionItem item, int position) {
        // Without a listener, taps do nothing.
        if (listener == null) {
            return;
        }
        String entityType = item.getEntityType();
        // A null, empty or "restaurant" entity type (any case) goes to onRestaurantSaveClicked;
        // any other type, such as a chain, goes to onRestaurantClicked.
        if (entityType == null || entityType.length() == 0 || "restaurant".equalsIgnoreCase(entityType)) {
            listener.onRestaurantSaveClicked(item, position);
        } else {
            listener.onRestaurantClicked(item, position);
        }
    }
}
