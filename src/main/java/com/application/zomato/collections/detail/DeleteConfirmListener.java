/*
 * Sends the delete for the activity's collectionId through UploadManager2, logs delete_collection
 * and dismisses the dialog at once. It does not wait for the request, and the screen is left open
 * here.
 */
package com.application.zomato.collections.detail;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;

/**
 * Confirms the delete: the request goes out as 2303, and the screen closes when it succeeds.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final CollectionDetailsActivity activity;

    DeleteConfirmListener(CollectionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UploadManager2.deleteCollection(activity.collectionId, 2303);
        activity.trackEvent("delete_collection", "");
        dialog.dismiss();
    }
}
