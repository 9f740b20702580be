/*
 * Plain holder that keeps a ZMenuImageView's zoom scale, matrix translation on both axes and scale
 * type together in one object.
 */
package com.application.zomato.gallery;

import android.widget.ImageView;

class SavedViewState {
    final ZMenuImageView view;

    public SavedViewState(final ZMenuImageView view, final float scale, final float transX, final float transY, final ImageView.ScaleType scaleType) {
        this.view = view;
        this.scale = scale;
        this.translateX = transX;
        this.translateY = transY;
        this.scaleType = scaleType;
    }

    public float scale;
    public float translateX;
    public float translateY;
    public ImageView.ScaleType scaleType;
}
