/*
 * Only forwards the tap to the gallery's deletePhoto; all of the logic lives in that method.
 */
package com.library.zomato.ordering.gallery;

import android.view.View;

/**
 * Opens the options of the photo shown: deleting it, for the user's own photos.
 */
class MoreClickListener implements View.OnClickListener {

    final ZGallery gallery;

    MoreClickListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        gallery.deletePhoto();
    }
}
