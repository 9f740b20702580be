/*
 * Starts the tagging screen for the current photo, passing it the photo and the horizontal centre
 * of the tag icon.
 */
package com.application.zomato.gallery;

import android.content.Intent;
import android.view.View;

/**
 * The tag icon: opens the tagging screen for the photo on show, growing out of the icon.
 */
class TagPhotoClickListener implements View.OnClickListener {
    final ZGallery gallery;

    TagPhotoClickListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View view) {
        int current = gallery.viewPager.getCurrentItem();
        // Returns without any action when the photo list is missing or shorter than the current
        // index, or the entry is null.
        if (gallery.photos == null || current >= gallery.photos.size() || gallery.photos.get(current) == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Intent intent = new Intent(gallery, ZPhotoTagging.class);
        // This is the icon's horizontal centre on screen. For example, an icon at x 600 with a
        // width of 80 gives 640.
        intent.putExtra("tagButtonLocationX", location[0] + view.getMeasuredWidth() / 2);
        intent.putExtra("photoId", gallery.photos.get(current).getId());
        intent.putExtra("photo", gallery.photos.get(current));
        gallery.startActivity(intent);
        // The event label is the 1-based position, so the first photo is reported as "1".
        gallery.trackPhotoEvent("start_photo_tagging", "" + (current + 1));
    }
}
