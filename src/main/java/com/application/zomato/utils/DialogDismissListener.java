/*
 * Negative-button handler of BookmarkRemoveDialog. It only dismisses the dialog, and the bookmark
 * stays as it is because only the confirm listener calls setBookmark.
 */
package com.application.zomato.utils;

import android.content.DialogInterface;

class DialogDismissListener
implements DialogInterface.OnClickListener {
    final BookmarkRemoveDialog dialog;

    DialogDismissListener(BookmarkRemoveDialog bookmarkRemoveDialog) {
        this.dialog = bookmarkRemoveDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
