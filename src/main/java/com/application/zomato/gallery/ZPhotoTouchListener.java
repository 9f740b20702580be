package com.application.zomato.gallery;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Passes every event to the scale and gesture detectors first, then handles dragging itself while
 * not zooming.
 */
class ZPhotoTouchListener implements View.OnTouchListener {
    final ZPhotoImageView view;
    private PointF lastPoint = new PointF();

    ZPhotoTouchListener(ZPhotoImageView imageView)
    {
        this.view = imageView;
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent event)
    {
        this.view.scaleDetector.onTouchEvent(event);
        this.view.gestureDetector.onTouchEvent(event);
        PointF thisPoint = new PointF(event.getX(), event.getY());
        // Drag handling is skipped during pinch or animated zoom so that the scale gesture owns
        // the matrix.
        if ((this.view.state == TouchState.NONE) || (this.view.state == TouchState.DRAG) || (this.view.state == TouchState.FLING)) {
            switch (event.getAction()) {
                // Action codes are down 0, up 1, move 2 and pointer-up 6; a down stops a running
                // fling and starts a drag.
                case 0:
                    this.lastPoint.set(thisPoint);
                    if (this.view.fling != null) {
                        this.view.fling.cancel();
                    }
                    this.view.setState(TouchState.DRAG);
                    break;
                case 1:
                case 6:
                    this.view.setState(TouchState.NONE);
                    break;
                case 2:
                    if (this.view.state == TouchState.DRAG)
                    {
                        float f1 = thisPoint.x - this.lastPoint.x;
                        float f2 = thisPoint.y - this.lastPoint.y;
                        // The raw finger delta is limited per axis so an image that fits its view
                        // does not slide.
                        float f6 = this.view.getFixDragTrans(f1, this.view.viewWidth, this.view.getImageWidth());
                        float f7 = this.view.getFixDragTrans(f2, this.view.viewHeight, this.view.getImageHeight());
                        this.view.matrix.postTranslate(f6, f7);
                        this.view.fixTrans();
                        this.lastPoint.set(thisPoint.x, thisPoint.y);
                    }
                    break;
            }
        }
        // The matrix is applied on every event, even when no branch changed it.
        this.view.setImageMatrix(this.view.matrix);
        if (this.view.touchListener != null) {
            this.view.touchListener.onTouch(touchedView, event);
        }
        if (this.view.transformListener != null) {
            this.view.transformListener.onTransformChanged();
        }
        // Always returns true so the view keeps getting the rest of the gesture.
        return true;
    }
}
