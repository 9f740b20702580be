/*
 * Clears the bookmark location search by closing it, emptying the text field and dropping any
 * suggestions.
 */
package com.application.zomato.user;

import android.view.View;
import android.widget.EditText;

import com.application.zomato.R;

class ClearSearchClickListener implements View.OnClickListener{

    final UserBookmarks bookmarks;
    ClearSearchClickListener(UserBookmarks user_bookmarks){

        bookmarks = user_bookmarks;
    }
    @Override
    public void onClick(View v) {
        bookmarks.toggleLocationSearch(false);
        ((EditText) bookmarks.findViewById(R.id.bookmark_header_location_search_edit_text)).setText("");
        if (bookmarks.locationSuggestionsAdapter != null) {
            bookmarks.locationSuggestionsAdapter.clear();
            bookmarks.locationSuggestionsAdapter.notifyDataSetChanged();
        }

        // When isRefreshing is set, paging, scroll position and query return to zero or empty, and
        // the list reloads from the first row behind the loader. Otherwise only the flag is
        // cleared.
        if (bookmarks.isRefreshing) {
            bookmarks.lastVisibleItem = 0;
            bookmarks.lastPosition = 0;
            bookmarks.searchQuery = "";
            bookmarks.offset = 0;
            bookmarks.totalCount = 0;
            // Cleared before reloading, so a later tap with no new refresh only closes the search.
            bookmarks.isRefreshing = false;


            bookmarks.findViewById(R.id.no_bookmarks_container).setVisibility(View.GONE);
            bookmarks.findViewById(R.id.user_bookmarks_empty_view).setVisibility(View.GONE);
            bookmarks.findViewById(R.id.user_bookmarks_loader).setVisibility(View.VISIBLE);
            bookmarks.findViewById(R.id.user_bookmarks_list_contianer).setVisibility(View.GONE);
            bookmarks.firstLoad = false;
            bookmarks.loadBookmarks();

        } else {
            bookmarks.isRefreshing = false;
        }
    }
}
