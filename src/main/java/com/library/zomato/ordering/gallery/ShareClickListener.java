/*
 * Passes the pager's current position to sharePhoto, so the share always concerns the page on
 * screen.
 */
package com.library.zomato.ordering.gallery;

import android.view.View;

/**
 * Shares the photo shown.
 */
class ShareClickListener implements View.OnClickListener {

    final ZGallery gallery;

    ShareClickListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        gallery.sharePhoto(gallery.pager.getCurrentItem());
    }
}
