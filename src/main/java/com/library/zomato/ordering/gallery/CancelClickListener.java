/*
 * Cancelling the dialog also dismisses it, so any dismiss listener set on it still runs; nothing
 * is sent to the server.
 */
package com.library.zomato.ordering.gallery;

import android.content.DialogInterface;

/**
 * Keeps the photo.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    final ZGallery gallery;

    CancelClickListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
