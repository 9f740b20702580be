/*
 * Pinch-zoom callbacks for ZMenuImageView. The view is in ZOOM state during the gesture, and each
 * step scales the matrix around the pinch focus. On release, a scale outside the minScale to
 * maxScale range is animated back to the nearer limit around the view centre.
 */
package com.application.zomato.gallery;

import android.view.ScaleGestureDetector;

class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ZMenuImageView view;

    ImageScaleListener(final ZMenuImageView view) {
        super();
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        this.view.setState(TouchState2.ZOOM);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // getScaleFactor is the change since the previous scale event, not a running total; the
        // matrix listener is told after every step.
        ZMenuImageView.scaleImage(view, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
        if (view.matrixChangeListener != null) {
            view.matrixChangeListener.onMatrixChanged();
        }
        return true;
    }
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        this.view.setState(TouchState2.NONE);
        boolean animateToZoomBoundary = false;
        float targetZoom = this.view.currentScale;
        // With limits of 1 and 3, for example, a pinch released at 3.4 animates to 3, one released
        // at 0.8 animates to 1, and scales within range stay where they are.
        if (this.view.currentScale > this.view.maxScale) {
            targetZoom = this.view.maxScale;
            animateToZoomBoundary = true;

        } else if (this.view.currentScale < this.view.minScale) {
            targetZoom = this.view.minScale;
            animateToZoomBoundary = true;
        }

        if (animateToZoomBoundary) {
            ZoomAnimation anim = new ZoomAnimation(this.view, targetZoom, this.view.viewWidth/2, this.view.viewHeight/2, true);
            ZMenuImageView.postAnimation(this.view, anim);
        }
    }
}
