/*
 * Main touch handler for ZMenuImageView. It feeds every event to the gesture and scale detectors
 * and then handles one-finger dragging itself. A down event records the point, stops any fling and
 * enters DRAG; a move in DRAG shifts the matrix by the clamped finger movement; up events return
 * to NONE. After each event the matrix is applied and the user touch and matrix listeners are
 * called.
 */
package com.application.zomato.gallery;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
    private PointF lastPoint;
    final ZMenuImageView view;


    ImageTouchListener(final ZMenuImageView view) {
        this.view = view;
        lastPoint = new PointF();
    }

    @Override
    public boolean onTouch(final View arg0, final MotionEvent aEvent) {
        // The detectors run first, so their fling, tap and pinch callbacks can change the state
        // before the drag logic below reads it.
        this.view.gestureDetector.onTouchEvent(aEvent);
        this.view.scaleDetector.onTouchEvent(aEvent);
        PointF point = new PointF(aEvent.getX(), aEvent.getY());
        // In ZOOM or ANIMATE_ZOOM the drag handling is skipped, so panning does not interfere with
        // a pinch or zoom animation.
        if (view.state == TouchState2.NONE || view.state == TouchState2.DRAG
                || view.state == TouchState2.FLING) {
            switch (aEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    lastPoint.set(point);

                    // Touching down stops a running fling, so the image halts under the finger.
                    if (view.flingAnimation != null) {
                        view.flingAnimation.cancel();
                    }
                    view.setState(TouchState2.DRAG);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    view.setState(TouchState2.NONE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (view.state == TouchState2.DRAG) {
                        float deltaX = point.x - lastPoint.x;
                        float deltaY = point.y - lastPoint.y;

                        // clampTranslation receives each axis's finger movement with the view and
                        // image size, and the matrix is moved by its result, not by the raw
                        // movement.
                        float fixTransX = view.clampTranslation(deltaX, view.viewWidth, view.getImageWidth());
                        float fixTransY = view.clampTranslation(deltaY, view.viewHeight, view.getImageHeight());

                        view.matrix.postTranslate(fixTransX, fixTransY);
                        view.constrainMatrix();
                        // lastPoint advances only while dragging, so each move applies just the
                        // distance since the previous move.
                        lastPoint.set(point.x, point.y);
                    }
                    break;
            }
        }

        view.setImageMatrix(view.matrix);

        if (view.userTouchListener != null) {
            view.userTouchListener.onTouch(arg0, aEvent);
        }

        if (view.matrixChangeListener != null) {
            view.matrixChangeListener.onMatrixChanged();
        }

        return true; // indicate event was handled
    }
}
