/*
 * Handles a long press on a bookmark row by opening a removal dialog on the bookmarks screen for
 * that restaurant's id.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.utils.BookmarkRemoveDialog;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.Restaurant2;

class BookmarkLongClickListener implements ClickListener {
    final Restaurant2 item;
    final BookmarkAdapter adapter;

    BookmarkLongClickListener(BookmarkAdapter bookmarkAdapter, Restaurant2 restaurant2) {
        super();
        adapter = bookmarkAdapter;
        item = restaurant2;
    }

    public void onClick(View view) {
        (new BookmarkRemoveDialog(adapter.bookmarks)).show(item.getId());
    }
}
