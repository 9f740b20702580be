/*
 * Passes a click on the snippet's next control to its photo listener's onNext. If no listener is
 * set, the click is ignored.
 */
package com.application.zomato.restaurant;

import android.view.View;

class PhotosNextClickListener implements View.OnClickListener {
    final ZRestaurantPhotosSnippet snippet;

    PhotosNextClickListener(ZRestaurantPhotosSnippet snippet) {
        this.snippet = snippet;
    }

    @Override
    public void onClick(View v) {
        if (this.snippet.onImageClickListener != null) {
            this.snippet.onImageClickListener.onNext();
        }
    }
}
