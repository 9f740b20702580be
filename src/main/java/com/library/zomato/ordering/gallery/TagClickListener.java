/*
 * Forwards the tapped view itself to likePhoto, so the gallery receives the exact view that was
 * tapped.
 */
package com.library.zomato.ordering.gallery;

import android.view.View;

/**
 * Likes or unlikes the photo shown (the heart of the footer).
 */
class TagClickListener implements View.OnClickListener {

    final ZGallery gallery;

    TagClickListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        gallery.likePhoto(v);
    }
}
