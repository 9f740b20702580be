/*
 * Holds one static conversion that carries a crop drawn over the displayed photo into another
 * rectangle's coordinates by linear scaling on each axis.
 */
package com.application.zomato.crop;

import android.graphics.RectF;

/**
 * Moves crop rectangles between the coordinates of the crop view and those of the image.
 */
public class CropMath {

    /**
     * The crop, given inside the displayed photo rectangle, in the coordinates of the image
     * bounds; null when the photo rectangle is empty.
     */
    public static RectF scaleCropBounds(RectF crop, RectF photo, RectF imageBounds) {
        if (crop == null || photo == null || imageBounds == null || photo.width() <= 0 || photo.height() <= 0) {
            return null;
        }
        // Example: a photo 100x50 against image bounds 1000x500 at the origin gives 10 on both
        // axes, so a crop left of 10 becomes 100.
        float scaleX = imageBounds.width() / photo.width();
        float scaleY = imageBounds.height() / photo.height();
        RectF result = new RectF(
                imageBounds.left + (crop.left - photo.left) * scaleX,
                imageBounds.top + (crop.top - photo.top) * scaleY,
                imageBounds.left + (crop.right - photo.left) * scaleX,
                imageBounds.top + (crop.bottom - photo.top) * scaleY);
        // intersect clips result to imageBounds in place; a crop lying wholly outside gives null.
        if (!result.intersect(imageBounds)) {
            return null;
        }
        return result;
    }
}
