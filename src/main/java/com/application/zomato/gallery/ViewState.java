/*
 * Holds a photo view's zoom, pivot point and scale type, together with the view they belong to,
 * all set by the constructor.
 */
package com.application.zomato.gallery;

import android.widget.ImageView;

class ViewState {
    public float pivotX;
    public float pivotY;
    public float zoom;
    public ImageView.ScaleType scaleType;
    final ZPhotoImageView view;

    public ViewState(ZPhotoImageView imageView, float pivotX, float pivotY, float zoom, ImageView.ScaleType scaleType)
    {
        this.view=imageView;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.zoom = zoom;
        this.scaleType = scaleType;
    }
}
