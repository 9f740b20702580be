/*
 * Callback fired by the photo view's touch, scale and fling code each time the image matrix may
 * have changed.
 */
package com.application.zomato.gallery;

public abstract interface TransformListener
{
    public abstract void onTransformChanged();
}
