/*
 * Retries a failed bookmark page load from the footer by showing the spinner, hiding the retry
 * text and requesting rows after those already loaded.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;

class BookmarksRetryClickListener implements View.OnClickListener{

    final UserBookmarks bookmarks;
    BookmarksRetryClickListener(UserBookmarks user_bookmarks){

        bookmarks = user_bookmarks;
    }
    @Override
    public void onClick(View v) {

        // hasLoaded serves as the in-flight flag read by BookmarksScrollListener, so setting it
        // first blocks a duplicate load.
        bookmarks.hasLoaded = true;
        bookmarks.footerLayout.findViewWithTag("progress").setVisibility(View.VISIBLE);
        bookmarks.footerLayout.findViewWithTag("retry_text").setVisibility(View.GONE);
        new BookmarkPageLoader(bookmarks).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bookmarks.bookmarks.size());
    }
}
