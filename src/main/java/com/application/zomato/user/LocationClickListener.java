/*
 * Applies a chosen location suggestion to the bookmarks screen. It closes the search, shows the
 * title in the search box, swaps the list for the loader and reloads the bookmarks for that place.
 */
package com.application.zomato.user;

import android.view.View;
import android.widget.EditText;

import com.application.zomato.R;
import com.zomato.model.LocationSuggestion;

class LocationClickListener implements View.OnClickListener {
    final LocationAdapter adapter;
    final LocationSuggestion location;

    LocationClickListener(LocationAdapter locationAdapter, LocationSuggestion locationSuggestion) {
        super();
        adapter = locationAdapter;
        location = locationSuggestion;
    }

    public void onClick(View view) {
        adapter.bookmarks.toggleLocationSearch(false);
        ((EditText)adapter.bookmarks.findViewById(R.id.bookmark_header_location_search_edit_text)).setText(location.getTitle());
        adapter.bookmarks.findViewById(R.id.no_bookmarks_container).setVisibility(View.GONE);
        adapter.bookmarks.findViewById(R.id.user_bookmarks_empty_view).setVisibility(View.GONE);
        adapter.bookmarks.findViewById(R.id.user_bookmarks_list_contianer).setVisibility(View.GONE);
        adapter.bookmarks.findViewById(R.id.user_bookmarks_loader).setVisibility(View.VISIBLE);
        // Both loaders read these fields into their URLs as city_id, entity_id and entity_type
        // while isRefreshing is true, so they must be in place before any loader starts.
        adapter.bookmarks.lastVisibleItem = location.getCityId();
        adapter.bookmarks.lastPosition = location.getEntityId();
        adapter.bookmarks.searchQuery = location.getEntityType();
        adapter.bookmarks.isRefreshing = true;
        adapter.bookmarks.offset = 0;
        adapter.bookmarks.totalCount = 0;
        adapter.bookmarks.bookmarks.clear();
        if (adapter.bookmarks.bookmarksAdapter != null)
            adapter.bookmarks.bookmarksAdapter.notifyDataSetChanged();
        // Clearing firstLoad stops the loaders from writing to the cache, or falling back to it,
        // for this search.
        adapter.bookmarks.firstLoad = false;
        adapter.bookmarks.loadBookmarks();
    }
}
