/*
 * Pages the bookmarks list as it scrolls and removes the loading footer once every row is present.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;

class BookmarksScrollListener implements AbsListView.OnScrollListener{


    final UserBookmarks bookmarks;

    BookmarksScrollListener(UserBookmarks user_bookmarks){

        bookmarks = user_bookmarks;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Data rows number totalItemCount - 1 because of the footer. A page loads only at the list
        // end, below offset, with no load in flight, the retry text hidden and a footer attached.
        if (((firstVisibleItem + visibleItemCount) >= totalItemCount) && (totalItemCount - 1) < bookmarks.offset && !bookmarks.hasLoaded
                && bookmarks.footerLayout != null && bookmarks.footerLayout.findViewWithTag("retry_text").getVisibility() == View.GONE && (bookmarks.bookmarksList.getFooterViewsCount() > 0)) {
            if (bookmarks.bookmarksList.getFooterViewsCount() == 1) {
                bookmarks.hasLoaded = true;
                new BookmarkPageLoader(bookmarks).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, totalItemCount-1);
            }
        } else if (((totalItemCount - 1) == bookmarks.offset || (totalItemCount - 1) == bookmarks.totalCount) && bookmarks.bookmarksList.getFooterViewsCount() > 0) {
            bookmarks.bookmarksList.removeFooterView(bookmarks.footerLayout);
            if(bookmarks.bookmarksAdapter != null)
                bookmarks.bookmarksAdapter.notifyDataSetChanged();
        }

    }
}
