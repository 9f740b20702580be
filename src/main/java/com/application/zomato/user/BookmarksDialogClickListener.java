/*
 * Dialog button listener holding the bookmarks screen; its onClick takes no action for any button.
 */
package com.application.zomato.user;

import android.content.DialogInterface;

class BookmarksDialogClickListener implements DialogInterface.OnClickListener {

    final UserBookmarks bookmarks;

    BookmarksDialogClickListener(UserBookmarks user_bookmarks){

        bookmarks = user_bookmarks;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
