/*
 * Shows the bookmarks sort menu when the header is tapped, passing the tapped view to
 * showSortMenu.
 */
package com.application.zomato.user;

import android.view.View;

class BookmarksHeaderClickListener implements View.OnClickListener{


    final UserBookmarks bookmarks;
    BookmarksHeaderClickListener(UserBookmarks user_bookmarks){

        bookmarks = user_bookmarks;
    }

    @Override
    public void onClick(View v) {
        bookmarks.showSortMenu(v);
    }
}
