/*
 * Passes a click on the snippet's previous control to its photo listener's onPrevious. If no
 * listener is set, nothing happens.
 */
package com.application.zomato.restaurant;

import android.view.View;

class PhotosPrevClickListener implements View.OnClickListener {
    final ZRestaurantPhotosSnippet snippet;

    PhotosPrevClickListener(ZRestaurantPhotosSnippet snippet) {
        this.snippet = snippet;
    }

    @Override
    public void onClick(View v) {
        if (this.snippet.onImageClickListener != null) {
            this.snippet.onImageClickListener.onPrevious();
        }
    }
}
