/*
 * Reloads the bookmarks on tap. The view argument may be null and is not used, so callers can
 * invoke it without one.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class BookmarksRefreshListener implements ClickListener{

    final UserBookmarks bookmarks;
    BookmarksRefreshListener(UserBookmarks user_bookmarks){

        bookmarks = user_bookmarks;
    }
    @Override
    public void onClick(@Nullable View v) {
        bookmarks.loadBookmarks();
    }
}
