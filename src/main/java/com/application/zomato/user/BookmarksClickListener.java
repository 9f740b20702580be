/*
 * Opens the location search on the bookmarks screen each time the attached view is tapped.
 */
package com.application.zomato.user;

import android.view.View;

class BookmarksClickListener implements View.OnClickListener{

    final UserBookmarks bookmarks;

    BookmarksClickListener(UserBookmarks user_bookmarks){

        bookmarks = user_bookmarks;
    }

    @Override
    public void onClick(View v) {

        bookmarks.openLocationSearch();
    }
}
