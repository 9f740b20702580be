/*
 * Click handler for the third photo slot. It sends its stored index and the imageThree view to the
 * snippet's photo listener, and skips the call if no listener is set.
 */
package com.application.zomato.restaurant;

import android.view.View;

class ThirdPhotoClickListener implements View.OnClickListener {
    final ZRestaurantPhotosSnippet snippet;
    final int index;

    ThirdPhotoClickListener(ZRestaurantPhotosSnippet snippet, int index) {
        this.snippet = snippet;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (this.snippet.onImageClickListener != null) {
            this.snippet.onImageClickListener.onPhotoClick(this.index, this.snippet.itemViews.imageThree);
        }
    }
}
