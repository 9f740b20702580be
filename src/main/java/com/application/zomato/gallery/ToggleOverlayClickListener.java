/*
 * Opens the gallery's comments screen for the clicked view, passing true to showCommentsScreen.
 */
package com.application.zomato.gallery;

import android.view.View;

class ToggleOverlayClickListener implements View.OnClickListener {
    final ZGallery gallery;

    ToggleOverlayClickListener(ZGallery zGallery) {
        this.gallery = zGallery;
    }

    @Override
    public void onClick(View clickedView)
    {
        this.gallery.showCommentsScreen(clickedView, true);
    }
}
