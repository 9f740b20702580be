/*
 * Handles the confirm button of the delete dialog. It asks UploadManager2 to delete the photo on
 * the current pager page, then leaves the gallery. The current position is sent as a string with
 * the photo id. The photo's restaurant id is sent when it is positive, and 0 otherwise.
 */
package com.application.zomato.gallery;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ZGallery gallery;

    DeleteConfirmListener(ZGallery zGallery) {
        this.gallery = zGallery;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        dialogInterface.cancel();
        // Pass the restaurant id only when the photo has a valid restaurant
        if ((this.gallery.photos != null) && (this.gallery.viewPager != null) && (this.gallery.photos.get(this.gallery.viewPager.getCurrentItem()) != null) && (this.gallery.photos.get(this.gallery.viewPager.getCurrentItem()).getRestaurant() != null) && (this.gallery.photos.get(this.gallery.viewPager.getCurrentItem()).getRestaurant().getId() > 0))
        {

            // Example: on page 3 with photo id 42 and restaurant 7, the call is deletePhoto("3",
            // "42", 7).
            UploadManager2.deletePhoto("" + this.gallery.viewPager.getCurrentItem(), ""+ this.gallery.photos.get(this.gallery.viewPager.getCurrentItem()).getId(), this.gallery.photos.get(this.gallery.viewPager.getCurrentItem()).getRestaurant().getId());
        }
        else
        {
            // Photos with no restaurant, or a restaurant id of 0 or less, all send 0.
            UploadManager2.deletePhoto("" + this.gallery.viewPager.getCurrentItem(), ""+ this.gallery.photos.get(this.gallery.viewPager.getCurrentItem()).getId(), 0);
        }
        // Interception is cleared before the back press so that the press leaves the gallery.
        this.gallery.interceptBackPress = false;
        this.gallery.onBackPressed();
    }
}
