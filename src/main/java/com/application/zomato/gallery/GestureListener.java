package com.application.zomato.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Forwards single taps on the gallery to the gallery screen
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final ZMenuGallery gallery;

    GestureListener(final ZMenuGallery gallery) {
        super();
        this.gallery = gallery;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Any confirmed single tap toggles the gallery bars, and returning false leaves the tap
        // unconsumed.
        gallery.toggleBars();
        return false;
    }
}
