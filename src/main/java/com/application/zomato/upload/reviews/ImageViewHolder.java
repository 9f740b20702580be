/*
 * Holds a grid cell's image view and its overlay view for reuse.
 */
package com.application.zomato.upload.reviews;

import android.view.View;
import android.widget.ImageView;

class ImageViewHolder {
    public View alphaView;
    public ImageView imageView;

    ImageViewHolder() {
    }
}
