/*
 * Only dismisses the dialog; unlike DeleteConfirmListener it sends no request and logs no event.
 */
package com.application.zomato.collections.detail;

import android.content.DialogInterface;

/**
 * Cancels the delete dialog; the collection stays.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    final CollectionDetailsActivity activity;

    DeleteCancelListener(CollectionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
