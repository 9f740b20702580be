/*
 * Positive-button handler of the bookmark removal dialog. On click it passes the stored bookmark
 * id and 0 to UploadManager2.setBookmark, and then it dismisses the dialog.
 */
package com.application.zomato.utils;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;

class BookmarkRemoveConfirmListener
implements DialogInterface.OnClickListener {
    final int bookmarkId;
    final BookmarkRemoveDialog dialog;

    BookmarkRemoveConfirmListener(BookmarkRemoveDialog bookmarkRemoveDialog, int bookmarkId) {
        this.dialog = bookmarkRemoveDialog;
        this.bookmarkId = bookmarkId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        UploadManager2.setBookmark(this.bookmarkId, 0);
        dialogInterface.dismiss();
    }
}
