/*
 * Shares whichever pager page is current at the moment of the tap.
 */
package com.application.zomato.gallery;

import android.view.View;

/**
 * The share icon: shares the photo on show.
 */
class SharePhotoClickListener implements View.OnClickListener {
    final ZGallery gallery;

    SharePhotoClickListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View view) {
        gallery.sharePhoto(gallery.viewPager.getCurrentItem());
    }
}
