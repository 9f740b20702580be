/*
 * Holds one gallery page's view and index, and on each click hands both back to the gallery's fill
 * method.
 */
package com.library.zomato.ordering.gallery;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Loads a page again after it failed.
 */
class RetryClickListener implements View.OnClickListener {

    final ZGallery gallery;
    final LinearLayout pageView;
    final int position;

    RetryClickListener(ZGallery gallery, LinearLayout pageView, int position) {
        this.gallery = gallery;
        this.pageView = pageView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Reuses the view and position captured at construction, so every click refills that same
        // page.
        gallery.fillInfo(pageView, position);
    }
}
