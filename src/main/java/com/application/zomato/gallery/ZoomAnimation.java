/*
 * Runnable that animates the image scale from its current value to a target over 500 ms with
 * ease-in-out timing, while sliding the chosen focus point toward the view centre. The constructor
 * enters ANIMATE_ZOOM state and converts the focus from view to image coordinates. Each run
 * scales, translates, recalculates bounds, applies the matrix and notifies the listener, then
 * posts itself again until done and returns to NONE.
 */
package com.application.zomato.gallery;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

class ZoomAnimation implements Runnable {
    private long startTime;
    private float startScale, targetScale;
    private float focusX, focusY;
    private PointF startPoint;
    private PointF endPoint;
    private AccelerateDecelerateInterpolator interpolator;
    private boolean clampToBounds;
    final ZMenuImageView view;

    ZoomAnimation(final ZMenuImageView view, final float targetScale, final float focusX, final float focusY, final boolean clampToBounds) {
        this.view = view;
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.view.setState(TouchState2.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        startScale = this.view.currentScale;
        this.targetScale = targetScale;
        this.clampToBounds = clampToBounds;
        // The focus is kept in image coordinates so it stays tied to the same spot in the picture
        // while the scale changes; startPoint is where that spot is on screen now.
        PointF p = ZMenuImageView.toImagePoint(this.view, focusX, focusY, false);
        this.focusX = p.x;
        this.focusY = p.y;
        this.startPoint = this.view.getImagePoint(this.focusX, this.focusY);
        this.endPoint = new PointF(this.view.viewWidth/2, this.view.viewHeight/2);
    }

    @Override
    public void run() {
        final float t = elapsedFraction();
        final double scale = interpolatedScale(t);
        ZMenuImageView.scaleImage(view, scale, focusX, focusY, clampToBounds);
        applyFrame(t);
        view.recalculateBounds();
        view.setImageMatrix(view.matrix);
        if (view.matrixChangeListener != null) {
            view.matrixChangeListener.onMatrixChanged();
        }

        if (t < 1f) {
            ZMenuImageView.postAnimation(view, this);
        } else {
            view.setState(TouchState2.NONE);
        }
    }

    /**
     * The focus point's target screen position moves linearly from its start to the view centre,
     * and the matrix is shifted by the gap between that target and where scaling left the point.
     */
    private void applyFrame(float t) {
        final float x = startPoint.x + (endPoint.x - startPoint.x) * t;
        final float y = startPoint.y + (endPoint.y - startPoint.y) * t;
        final PointF before = view.getImagePoint(focusX, focusY);
        view.matrix.postTranslate(x - before.x, y - before.y);
    }

    /**
     * Elapsed time is capped at 1, so any frame after 500 ms ends the animation. For example, 250
     * ms gives 0.5, which the interpolator also maps to 0.5.
     */
    private float elapsedFraction() {
        final float e = System.currentTimeMillis() - startTime;
        final float d = 500f;
        final float t = Math.min(1f, e / d);
        return interpolator.getInterpolation(t);
    }

    /**
     * scaleImage takes a factor relative to the current scale, so this frame's absolute scale is
     * divided by currentScale. For example, start 1, target 3 and t 0.5 give 2, and at a current
     * scale of 1.6 the factor is 1.25.
     */
    private double interpolatedScale(final float t) {
        final float startScale = this.startScale;
        final float scale = startScale + (t * (targetScale - startScale));
        final double relativeChange = (double) scale / view.currentScale;
        return relativeChange;
    }
}
