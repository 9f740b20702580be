/*
 * Toggles the first bookmarks filter button and reloads the list from the beginning under the new
 * setting. The on/off state lives in the screen's isLoading field, which also picks sortMode: 1
 * when on, 0 when off.
 */
package com.application.zomato.user;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;

class FirstFilterToggleListener implements View.OnClickListener {

    final UserBookmarks bookmarks;
    FirstFilterToggleListener(UserBookmarks user_bookmarks){

        bookmarks = user_bookmarks;
    }
    @Override
    public void onClick(View v) {


        // The controller, when present, is told of the toggle before the local state flips.
        if (bookmarks.bookmarkController != null) {
            bookmarks.bookmarkController.toggleFollow(v);
        }


        // A tap with isLoading false sets it to true, sets sortMode to 1 and turns the button
        // green with white text. The next tap reverses all three.
        if (!bookmarks.isLoading) {
            bookmarks.isLoading = true;
            bookmarks.sortMode = 1;
            v.setBackgroundDrawable(bookmarks.getResources().getDrawable(R.drawable.bookmark_header_submit_green));
            ((TextView) v).setTextColor(bookmarks.getResources().getColor(R.color.color_white));
        } else {
            bookmarks.isLoading = false;
            bookmarks.sortMode = 0;
            v.setBackgroundDrawable(bookmarks.getResources().getDrawable(R.drawable.grey_button_border));
            ((TextView) v).setTextColor(bookmarks.getResources().getColor(R.color.color_darkest_grey));
        }

        bookmarks.findViewById(R.id.no_bookmarks_container).setVisibility(View.GONE);
        bookmarks.findViewById(R.id.user_bookmarks_empty_view).setVisibility(View.GONE);

        bookmarks.findViewById(R.id.user_bookmarks_list_contianer).setVisibility(View.GONE);
        bookmarks.findViewById(R.id.user_bookmarks_loader).setVisibility(View.VISIBLE);

        // Rows are cleared and offset and totalCount zeroed before loadBookmarks, so paging
        // restarts from row zero for the new sort.
        bookmarks.bookmarks.clear();
        if (bookmarks.bookmarksAdapter != null) {
            bookmarks.bookmarksAdapter.notifyDataSetChanged();
        }

        bookmarks.offset = 0;
        bookmarks.totalCount = 0;
        bookmarks.firstLoad = false;
        bookmarks.loadBookmarks();
    }
}
