/*
 * Handles a tap on a collection tile in the search results grid. It logs an analytics event and
 * clears the collection's new and updated flags. It then either runs a search with the
 * collection's search params through the fragment or opens CollectionDetailsActivity with the
 * collection's details as extras. position indexes adapter.collections.
 */
package com.application.zomato.bosch.fragment;

import android.content.Intent;
import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.collections.detail.CollectionDetailsActivity;
import com.zomato.model.UserCollection;

class CollectionClickListener
    implements android.view.View.OnClickListener {
    final CollectionGridAdapter adapter;
    final int position;

    CollectionClickListener(CollectionGridAdapter collectiongridadapter, int i)
    {
        adapter = collectiongridadapter;
        position = i;
    }

    public void onClick(View view)
    {
        try
        {
            // The label is the plain title with spaces turned into hyphens plus the city id, e.g.
            // "Best Cafes" in city 4 gives "Best-Cafes_4"; any exception here is printed and the
            // click carries on.
            AnalyticsTracker.sendEvent(adapter.fragment.activity, "collections", "homeview_to_collectionview", (new StringBuilder()).append(adapter.collections.get(position).getTitle(false).replace(" ", "-")).append("_").append((long)adapter.fragment.app.cityId).toString());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Only the model's flags change; the grid shows this the next time getView binds the item.
        adapter.collections.get(position).setNew(false);
        adapter.collections.get(position).setUpdated(false);
        // Search-based collections, matched ignoring case, skip the detail screen and go straight
        // to a search.
        if(adapter.collections.get(position).getType().equalsIgnoreCase(UserCollection.TYPE_SEARCH_BASED))
        {
            adapter.fragment.openBoschSearch(view, adapter.collections.get(position).getSearchParams(), "SEARCH_PARAMETER", null);
        } else
        {
            Intent intent = new Intent(adapter.fragment.activity, CollectionDetailsActivity.class);
            intent.putExtra("id", adapter.collections.get(position).getId());
            intent.putExtra("city_id", adapter.fragment.app.cityId);
            intent.putExtra("res_count", adapter.collections.get(position).getResCount());
            intent.putExtra("title", adapter.collections.get(position).getTitle(true));
            // ga_title is the same hyphenated title used in the analytics label above.
            intent.putExtra("ga_title", adapter.collections.get(position).getTitle(false).replace(" ", "-"));
            intent.putExtra("font_type", adapter.collections.get(position).getFontType());
            intent.putExtra("image_url", adapter.collections.get(position).getImageUrl());
            intent.putExtra("fromHome", true);
            intent.putExtra("share_url", adapter.collections.get(position).getShareUrl());
            intent.putExtra("is_ad", false);
            intent.putExtra("from_search", true);
            adapter.fragment.startActivity(intent);
        }
    }
}
