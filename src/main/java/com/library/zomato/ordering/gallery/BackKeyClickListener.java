/*
 * Sends a tap on the back arrow through the gallery's onBackPressed, the same path the hardware
 * back key takes.
 */
package com.library.zomato.ordering.gallery;

import android.view.View;

/**
 * The back arrow of the gallery.
 */
class BackKeyClickListener implements View.OnClickListener {

    final ZGallery gallery;

    BackKeyClickListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        gallery.onBackPressed();
    }
}
