/*
 * Opens the uploader's profile only when the current page has a loaded photo with a user attached.
 */
package com.application.zomato.gallery;

import android.view.View;

/**
 * The uploader's picture: opens the profile of the user who posted the photo on show.
 */
class PhotoOwnerClickListener implements View.OnClickListener {
    final ZGallery gallery;

    PhotoOwnerClickListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View view) {
        int current = gallery.viewPager.getCurrentItem();
        // The guards skip the tap when photos are not loaded, the index is past the list, or the
        // photo or its user is null.
        if (gallery.photos != null && current < gallery.photos.size() && gallery.photos.get(current) != null
                && gallery.photos.get(current).getUser() != null) {
            gallery.openUserPage(gallery.photos.get(current).getUser().getId());
        }
    }
}
