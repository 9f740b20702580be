/*
 * Main touch handler of ZPhotoImageView. Each event is given to the scale and gesture detectors
 * first. It then drives a one-finger drag while the view is idle, dragging or flinging. Finally it
 * applies the matrix and notifies any outside touch and transform listeners. It always returns
 * true, so the view receives the whole gesture.
 */
package com.application.zomato.gallery;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ZPhotoTouchListener implements View.OnTouchListener {
    final ZPhotoImageView view;
    /**
     * Finger position at the previous drag event, so each move applies only the change since then.
     */
    private PointF lastPoint = new PointF();

    ZPhotoTouchListener(ZPhotoImageView imageView)
    {
        this.view = imageView;
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent event)
    {
        // The detectors run first so a pinch can switch the state to ZOOM before the drag logic
        // checks it.
        this.view.scaleDetector.onTouchEvent(event);
        this.view.gestureDetector.onTouchEvent(event);
        PointF thisPoint = new PointF(event.getX(), event.getY());
        if ((this.view.state == TouchState.NONE) || (this.view.state == TouchState.DRAG) || (this.view.state == TouchState.FLING)) {
            switch (event.getAction()) {
                // A down stops a running fling and starts a drag.
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops any fling so its frame updates no longer move the matrix.
                    this.lastPoint.set(thisPoint);
                    if (this.view.fling != null) {
                        this.view.fling.cancel();
                    }
                    this.view.setState(TouchState.DRAG);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger ends the drag, and the next down starts a new one.
                    this.view.setState(TouchState.NONE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.view.state == TouchState.DRAG)
                    {
                        // Example: moving from x 100 to x 130 gives dx 30 before getFixDragTrans
                        // adjusts it.
                        float dx = thisPoint.x - this.lastPoint.x;
                        float dy = thisPoint.y - this.lastPoint.y;
                        // Each axis's delta goes through getFixDragTrans with that axis's view and
                        // image size before it is applied.
                        float fixedDx = this.view.getFixDragTrans(dx, this.view.viewWidth, this.view.getImageWidth());
                        float fixedDy = this.view.getFixDragTrans(dy, this.view.viewHeight, this.view.getImageHeight());
                        this.view.matrix.postTranslate(fixedDx, fixedDy);
                        this.view.fixTrans();
                        this.lastPoint.set(thisPoint.x, thisPoint.y);
                    }
                    break;
            }
        }
        // The matrix is set on every event, including ZOOM events where only the detectors changed
        // it.
        this.view.setImageMatrix(this.view.matrix);
        if (this.view.touchListener != null) {
            this.view.touchListener.onTouch(touchedView, event);
        }
        if (this.view.transformListener != null) {
            this.view.transformListener.onTransformChanged();
        }
        return true;
    }
}
