/*
 * Positive-button handler of the delete-draft dialog; it passes the draft's restaurant id
 * (narrowed to int), a null draft and the code 1523 to UploadManager2.fetchUserInfo.
 */
package com.application.zomato.user;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;

class DraftDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DraftDeleteClickListener parent;

    DraftDeleteConfirmListener(DraftDeleteClickListener draftDeleteClickListener) {
        this.parent = draftDeleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UploadManager2.fetchUserInfo((int) this.parent.draft.getRestaurantId(), (ReviewDraft) null, 1523);
    }
}
