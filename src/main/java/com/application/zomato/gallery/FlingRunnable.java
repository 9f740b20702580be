/*
 * Animates an inertial fling of the photo. The constructor sets the view's state to FLING and
 * starts a FlingScroller from the matrix's current translation, bounded by the image and view
 * sizes. run is then posted once per animation frame and shifts the matrix by the movement since
 * the previous frame until the scroller finishes. cancel lets a new touch or fling stop it early.
 */
package com.application.zomato.gallery;

class FlingRunnable implements Runnable {
    final ZPhotoImageView view;

    FlingRunnable(ZPhotoImageView imageView, int velocityX, int velocityY)
    {
        this.view = imageView;
        this.view.setState(TouchState.FLING);
        this.scroller = new FlingScroller(this.view, this.view.context);
        this.view.matrix.getValues(this.view.matrixValues);
        // Current translation taken from the image matrix
        int startX = (int)this.view.matrixValues[2];
        int startY = (int)this.view.matrixValues[5];

        // On an axis where the image fits inside the view, min and max both equal the start, so
        // the fling does not move the image on that axis.
        int minX = startX;
        int maxX = startX;
        if (this.view.getImageWidth() > this.view.viewWidth) {
            // Example: a view 1080 wide and an image 2160 wide give a range of -1080 to 0, from
            // right-edge aligned to left-edge aligned.
            minX = this.view.viewWidth - (int)this.view.getImageWidth();
            maxX = 0;
        }
        int minY = startY;
        int maxY = startY;
        if (this.view.getImageHeight() > this.view.viewHeight) {
            minY = this.view.viewHeight - (int)this.view.getImageHeight();
            maxY = 0;
        }
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        // The previous frame's position is kept so run can apply deltas rather than absolute
        // offsets.
        this.lastX = startX;
        this.lastY = startY;
    }

    public void cancel()
    {
        if (this.scroller != null) {
            // State returns to NONE so drags work again. forceFinished makes the next run drop the
            // scroller.
            this.view.setState(TouchState.NONE);
            this.scroller.forceFinished(true);
        }
    }

    @Override
    public void run()
    {
        // Listeners hear about every frame, including the one that ends the fling.
        if (this.view.transformListener != null) {
            this.view.transformListener.onTransformChanged();
        }
        if (this.scroller.isFinished()) {
            // Clearing the scroller marks the fling as done, and later cancel calls then do
            // nothing.
            this.scroller = null;
            return;
        }
        if (this.scroller.computeScrollOffset())
        {
            int currX = this.scroller.getCurrX();
            int currY = this.scroller.getCurrY();
            // postTranslate is relative, so only the change is added. For example, currX 300 after
            // lastX 280 moves the image 20 pixels.
            int deltaX = currX - this.lastX;
            int deltaY = currY - this.lastY;
            this.lastX = currX;
            this.lastY = currY;
            this.view.matrix.postTranslate(deltaX, deltaY);
            this.view.fixTrans();
            this.view.setImageMatrix(this.view.matrix);
            // Reposting itself keeps the animation running until the scroller stops.
            this.view.compatPostOnAnimation(this);
        }
    }

    private int lastX;
    private int lastY;
    private FlingScroller scroller;
}
