/*
 * Click handler for the first photo slot of the photos snippet. It passes its index and the
 * imageOne view to the snippet's photo listener, and does nothing while no listener is set.
 */
package com.application.zomato.restaurant;

import android.view.View;

class FirstPhotoClickListener implements View.OnClickListener {
    final ZRestaurantPhotosSnippet snippet;
    final int index;

    FirstPhotoClickListener(ZRestaurantPhotosSnippet snippet, int index) {
        this.snippet = snippet;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (this.snippet.onImageClickListener != null) {
            this.snippet.onImageClickListener.onPhotoClick(this.index, this.snippet.itemViews.imageOne);
        }
    }
}
