/*
 * Opens either one photo in the gallery or the full photos page, depending on whether the tapped
 * index equals the page's preview count.
 */
package com.application.zomato.restaurant;

import android.view.View;

class PhotoClickListener2 implements View.OnClickListener {
    final RestaurantPageFragment page;
    int photoIndex = 0;

    public PhotoClickListener2(RestaurantPageFragment page, int photoIndex) {
        this.page = page;
        this.photoIndex = photoIndex;
    }

    @Override
    public void onClick(View v) {
        // Example: with 5 previews, index 5 opens the photos page and index 2 opens the gallery at
        // photo 2; a count of 0 always opens the gallery.
        if (this.page.photoPreviewCount == 0 || this.page.photoPreviewCount != this.photoIndex) {
            this.page.openPhotoGallery(this.photoIndex);
            this.page.trackButtonTap("opened_photo", this.page.triggerIdentifier);
            return;
        }
        this.page.openShowPhotos();
        this.page.trackButtonTap("opened_photos_page", "plus_thumbnail");
    }
}
