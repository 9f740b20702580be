/*
 * Runnable that drives a fling of the image in ZMenuImageView. The constructor sets the FLING
 * state, works out translation bounds from the current matrix and starts a FlingScroller2. Each
 * run applies the scroller's change in position to the matrix and posts itself again until the
 * scroller finishes. cancel stops it early and sets the state to NONE; the touch and gesture
 * listeners call it to stop an old fling.
 */
package com.application.zomato.gallery;

import android.graphics.Matrix;

class FlingAnimation implements Runnable {
    FlingScroller2 scroller;
    int lastX, lastY;
    final ZMenuImageView view;

    FlingAnimation(final ZMenuImageView view, final int velocityX, final int velocityY) {
        this.view = view;
        this.view.setState(TouchState2.FLING);
        this.scroller = new FlingScroller2(this.view, this.view.context);
        this.view.matrix.getValues(this.view.matrixValues);
        final int startX = (int) this.view.matrixValues[Matrix.MTRANS_X];
        final int startY = (int) this.view.matrixValues[Matrix.MTRANS_Y];
        final int minX, maxX, minY, maxY;

        // When the image is wider than the view, X may range from viewWidth - imageWidth up to 0.
        // For example, a 1500 px image in a 1000 px view can move between -500 and 0.
        if (this.view.getImageWidth() > this.view.viewWidth) {
            minX = this.view.viewWidth - (int) this.view.getImageWidth();
            maxX = 0;

        } else {
            // An image that fits across the view gets min and max both equal to its current X, so
            // the fling cannot move it sideways; the same rule applies to Y below.
            maxX = startX;
            minX = maxX;
        }

        if (this.view.getImageHeight() > this.view.viewHeight) {
            minY = this.view.viewHeight - (int) this.view.getImageHeight();
            maxY = 0;
        } else {
            maxY = startY;
            minY = maxY;
        }

        this.scroller.fling(startX, startY, velocityX, velocityY, minX,
                maxX, minY, maxY);

        lastX = startX;
        lastY = startY;
    }

    public void cancel() {
        if (scroller != null) {
            this.view.setState(TouchState2.NONE);
            scroller.forceFinished(true);
        }
    }

    @Override
    public void run() {
        if (this.view.matrixChangeListener != null) {
            this.view.matrixChangeListener.onMatrixChanged();
        }

        // Once the scroller is finished it is set to null, which makes any later cancel call do
        // nothing.
        if (scroller.isFinished()) {
            scroller = null;
            return;
        }

        if (scroller.computeScrollOffset()) {
            final int newX = scroller.getCurrX();
            final int newY = scroller.getCurrY();
            // The scroller reports absolute positions, so only the change since the previous frame
            // is posted onto the matrix, and constrainMatrix runs on the result before it is
            // applied.
            final int transX = newX - lastX;
            final int transY = newY - lastY;
            lastX = newX;
            lastY = newY;
            this.view.matrix.postTranslate(transX, transY);
            this.view.constrainMatrix();
            this.view.setImageMatrix(this.view.matrix);
            ZMenuImageView.postAnimation(this.view, this);
        }
    }
}
