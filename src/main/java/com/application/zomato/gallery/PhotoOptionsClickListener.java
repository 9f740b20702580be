/*
 * Hands every tap on the options icon to the gallery, which decides itself whether the photo is
 * the user's own.
 */
package com.application.zomato.gallery;

import android.view.View;

/**
 * The options icon: offers to delete the photo on show when it is the user's own.
 */
class PhotoOptionsClickListener implements View.OnClickListener {
    final ZGallery gallery;

    PhotoOptionsClickListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View view) {
        gallery.showDeleteDialogIfOwner();
    }
}
