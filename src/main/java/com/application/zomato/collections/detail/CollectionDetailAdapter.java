/*
 * Turns one collection and its accumulated restaurants into a flat list of rows for a
 * RecyclerView: a header, restaurant rows of two, a spacer, then a progress footer or a branding
 * footer. Setters such as setCollection, setHasMore and reset only change state; the row list is
 * rebuilt by rebuildItems, which the registered AdapterChangeObserver calls on each
 * notifyDataSetChanged. Each row's view type picks the holder class in onCreateViewHolder, and
 * only header and restaurant rows receive data in onBindViewHolder.
 */
package com.application.zomato.collections.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.R;
import com.application.zomato.data.Collection2;
import com.application.zomato.data.CollectionItem;
import com.application.zomato.views.customViews.ZBrandingView;
import com.zomato.ui.android.CustomViews.ZProgressFooter;

import java.util.ArrayList;

public class CollectionDetailAdapter extends RecyclerView.Adapter {

    /**
     * View type ids stored in ListItem.viewType and returned by getItemViewType;
     * onCreateViewHolder returns null for any other value.
     */
    static final int HEADER_TYPE = 17;
    static final int RESTAURANT_TYPE = 18;
    static final int ADD_MORE_TYPE = 19;
    static final int BRANDING_FOOTER_TYPE = 20;
    static final int EMPTY_SPACE_TYPE = 21;

    /**
     * Passed unchanged to every restaurant row bind.
     */
    private int layoutMode;
    private Collection2 collection;
    /**
     * Restaurants from every page loaded so far; setCollection appends to this list rather than
     * replacing it.
     */
    private ArrayList<CollectionItem> restaurants = new ArrayList<>();
    /**
     * Derived rows, rebuilt from restaurants, hasMore and the fixed header and spacer; empty until
     * the first notifyDataSetChanged.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private Context context;
    private CollectionDetailListener listener;

    /**
     * Starts true, so the progress footer shows until setHasMore(false) is followed by a
     * notification.
     */
    private boolean hasMore = true;

    /**
     * Highest restaurant-row position bound so far; -1 means none. reset and clearRestaurants
     * leave it unchanged.
     */
    private int maxBoundPosition;

    CollectionDetailAdapter(Context context, int layoutMode, CollectionDetailListener listener) {
        this.context = context;
        this.layoutMode = layoutMode;
        this.listener = listener;
        // Registering here makes every notifyDataSetChanged rebuild items before the list lays out
        // again.
        registerAdapterDataObserver(new AdapterChangeObserver(this));
        maxBoundPosition = -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View viewItem = null;
        switch (viewType) {
            case HEADER_TYPE:
                viewItem = LayoutInflater.from(context).inflate(R.layout.layout_collection_details_header,
                        parent, false);
                viewHolder = new CollectionHeaderViewHolder(viewItem, context, listener);
                break;
            case RESTAURANT_TYPE:
                viewItem = LayoutInflater.from(context).inflate(R.layout.layout_restaurant_row, parent, false);
                viewHolder = new RestaurantRowViewHolder(viewItem, context, listener);
                break;
            case ADD_MORE_TYPE:
                // Built in code rather than inflated, so it needs explicit layout params to span
                // the full width.
                ZProgressFooter progressFooter = new ZProgressFooter(context);
                progressFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new FooterViewHolder(this, progressFooter);
                break;
            case BRANDING_FOOTER_TYPE:
                ZBrandingView zBrandingView = new ZBrandingView(context);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Top margin of padding_side separates the branding view from the spacer above it.
                layoutParams.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.padding_side), 0, 0);
                zBrandingView.setLayoutParams(layoutParams);
                viewHolder = new BrandingViewHolder(this, zBrandingView);
                break;
            case EMPTY_SPACE_TYPE:
                viewItem = LayoutInflater.from(context).inflate(R.layout.empty_space_layout, parent, false);
                viewHolder = new EmptySpaceViewHolder(viewItem);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty-space and footer rows fall through both cases and get no data.
        ListItem li = items.get(position);
        switch (li.viewType) {
            case HEADER_TYPE:
                CollectionHeaderViewHolder viewHolder = (CollectionHeaderViewHolder) holder;
                // Reads collection directly, so setCollection must have supplied one before the
                // header is bound.
                viewHolder.bind(collection);
                break;
            case RESTAURANT_TYPE:
                // Rows animate only the first time they are bound
                boolean animate = false;
                // Positions 1, 2, 3 bound in order each animate; scrolling back to 2 does not,
                // since 2 is not above 3.
                if (maxBoundPosition < position) {
                    animate = true;
                    maxBoundPosition = position;
                }
                RestaurantRowViewHolder rowHolder = (RestaurantRowViewHolder) holder;
                // This local list of one or two restaurants shadows the items field.
                ArrayList<CollectionItem> items = (ArrayList<CollectionItem>) li.data;
                rowHolder.bind(items, layoutMode, li.endIndex, animate);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int pos) {
        return items.get(pos).viewType;
    }

    /**
     * For 5 restaurants the rows hold (0,1), (2,3), (4) with endIndex 1, 3 and 5, giving 6 items
     * with header, spacer and footer; with none, there are 3 items.
     */
    final void rebuildItems() {
        items.clear();

        items.add(new ListItem(this, HEADER_TYPE, null));

        // Restaurants are shown two per row
        int i = 0;
        while (i < restaurants.size()) {
            ArrayList<CollectionItem> pair = new ArrayList<>(2);
            // Always true here given the loop condition; the second check decides whether the row
            // gets a pair.
            if (i < restaurants.size()) {
                pair.add(restaurants.get(i++));
            }
            if (i < restaurants.size()) {
                pair.add(restaurants.get(i));
            }
            // endIndex is the second restaurant's index, or the list size when the row holds the
            // last odd restaurant.
            items.add(new ListItem(this, RESTAURANT_TYPE, pair, i));
            i++;
        }

        items.add(new ListItem(this, EMPTY_SPACE_TYPE, null));

        if (hasMore) {
            items.add(new ListItem(this, ADD_MORE_TYPE, null));
        } else {
            items.add(new ListItem(this, BRANDING_FOOTER_TYPE, null));
        }

    }

    /**
     * A null collection is ignored; otherwise its items are appended, so successive pages
     * accumulate.
     */
    public void setCollection(Collection2 collection) {
        if (collection != null) {
            this.collection = collection;
            restaurants.addAll(collection.getItems());
        }
    }

    /**
     * Returns the live list, so callers' changes alter what the next rebuild shows.
     */
    public ArrayList<CollectionItem> getRestaurants() {
        return restaurants;
    }

    public int getRestaurantCount() {
        return restaurants.size();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Adjusts the count by one locally; a count taken below zero is shown as 0 by the header.
     */
    public void setBookmarked(boolean bookmarked) {
        if (this.collection != null) {
            collection.setBookmarked(bookmarked);
            if (bookmarked) {
                collection.setNumBookmarks(collection.getNumBookmarks() + 1);
            } else {
                collection.setNumBookmarks(collection.getNumBookmarks() - 1);
            }
        }
    }

    /**
     * Rows disappear only once a notification makes getItemCount read the new empty list; hasMore
     * keeps its value.
     */
    public void reset() {
        items = new ArrayList<>();
        restaurants = new ArrayList<>();
        collection = null;
    }

    /**
     * Keeps the collection, so the header still binds after the next rebuild.
     */
    public void clearRestaurants() {
        this.restaurants = new ArrayList<>();
    }
}
