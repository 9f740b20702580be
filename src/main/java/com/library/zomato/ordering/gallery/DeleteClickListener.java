/*
 * When the confirm button is pressed, sends the delete request for the photo the pager shows, then
 * dismisses the dialog.
 */
package com.library.zomato.ordering.gallery;

import android.content.DialogInterface;

import com.library.zomato.ordering.api.UploadManager;

/**
 * Confirms deleting the user's photo shown.
 */
class DeleteClickListener implements DialogInterface.OnClickListener {

    final ZGallery gallery;

    DeleteClickListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int position = gallery.pager.getCurrentItem();
        // The pager position goes first, as a string, followed by the photo id and the restaurant
        // id.
        UploadManager.deletePhoto("" + position, gallery.zPhotoDetails.get(position).getId(), gallery.mRestaurantId);
        dialog.dismiss();
    }
}
