/*
 * Applies pinch gestures to a ZPhotoImageView. While the pinch lasts, the view is in state ZOOM
 * and is scaled around the pinch focus on each step with the overlay hidden. When the pinch ends,
 * a zoom outside minScale to maxScale is animated back to the nearest limit, and the overlay
 * returns if the image is not zoomed.
 */
package com.application.zomato.gallery;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ZPhotoImageView view;

    ScaleListener(ZPhotoImageView imageView)
    {
        this.view = imageView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        // The detector's factor is relative to the previous event. For example, 1.05 enlarges the
        // current zoom by five percent.
        this.view.scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
        this.view.hideOverlay();
        this.view.overlayVisible = false;
        if (this.view.transformListener != null) {
            this.view.transformListener.onTransformChanged();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        // State ZOOM stops ZPhotoTouchListener from dragging during the pinch.
        this.view.setState(TouchState.ZOOM);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
        super.onScaleEnd(detector);
        this.view.setState(TouchState.NONE);
        // outOfRange acts as a flag that takes only the values 0 and 1.
        int outOfRange = 0;
        float targetZoom = this.view.currentZoom;
        // Animate back into the allowed zoom range
        if (this.view.currentZoom > this.view.maxScale)
        {
            targetZoom = this.view.maxScale;
            outOfRange = 1;
        }
        else if (this.view.currentZoom < this.view.minScale)
        {
            targetZoom = this.view.minScale;
            outOfRange = 1;
        }
        if (outOfRange != 0)
        {
            // Example: with maxScale 3, a pinch ending at 3.4 animates to 3 around the view
            // centre. One ending at 2 is left as it is.
            ZoomAnimator zoomAnimator = new ZoomAnimator(this.view, targetZoom, this.view.viewWidth / 2, this.view.viewHeight / 2, true);
            this.view.compatPostOnAnimation(zoomAnimator);
        }

        if (!this.view.isZoomed())
        {
            this.view.showOverlay();
            this.view.overlayVisible = true;
        }
    }
}
