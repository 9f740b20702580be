/*
 * Builds and shows a cancelable yes/no dialog that asks the user to confirm removing one bookmark,
 * taking its texts from the given activity's string resources. The Yes button goes to
 * BookmarkRemoveConfirmListener with the bookmark id, and the No button goes to
 * DialogDismissListener.
 */
package com.application.zomato.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.application.zomato.R;

public class BookmarkRemoveDialog {
    private Activity activity;
    private int bookmarkId;

    public BookmarkRemoveDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new dialog. The id is bound into the confirm listener at build time, so a
     * later change to the bookmarkId field does not affect a dialog that already exists.
     */
    private AlertDialog createDialog(int bookmarkId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setCancelable(true).setMessage(this.activity.getResources().getString(R.string.remove_bookmark_message_text)).setTitle(this.activity.getResources().getString(R.string.remove_bookmark_title)).setPositiveButton(this.activity.getString(R.string.alternate_phone_dialog_yes), new BookmarkRemoveConfirmListener(this, bookmarkId)).setNegativeButton(this.activity.getString(R.string.alternate_phone_dialog_no), new DialogDismissListener(this));
        return builder.create();
    }

    public void show(int bookmarkId) {
        this.bookmarkId = bookmarkId;
        AlertDialog dialog = this.createDialog(this.bookmarkId);
        if (dialog != null) {
            dialog.show();
        }
    }
}
