/*
 * Gesture callbacks for ZMenuImageView. Single taps toggle the view's tapFlag and are passed on,
 * long presses become long clicks, flings start a FlingAnimation, and double taps animate the zoom
 * between minScale and maxScale. It shares the view's state, handler and animation fields with
 * ImageTouchListener and the animation runnables.
 */
package com.application.zomato.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.application.zomato.app.AppUtils;

class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ZMenuImageView view;
    final Runnable resetFlagTask;

    ImageGestureListener(final ZMenuImageView view) {
        super();
        resetFlagTask = new ResetFlagRunnable(this);
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        AppUtils.log("DBug", "SingleClick");
        // A first tap sets tapFlag and schedules ResetFlagRunnable to clear it after 7000 ms. A
        // second tap within that window clears it at once and cancels the pending reset. Removing
        // callbacks before posting keeps at most one reset queued.
        if (view.isTapEnabled()) {
            if (view.tapFlag) {
                view.tapFlag = false;
                view.handler.removeCallbacks(resetFlagTask);
            }
            else {
                view.tapFlag = true;
                view.handler.removeCallbacks(resetFlagTask);
                view.handler.postDelayed(resetFlagTask, 7000);
            }
        }
        // When a double-tap listener is set, the tap result comes from it; otherwise the view's
        // click listener fires through performClick.
        return (view.doubleTapListener != null ?
                view.doubleTapListener.onSingleTapConfirmed(ev) :
                view.performClick());
    }

    @Override
    public void onLongPress(MotionEvent e) {
        view.performLongClick();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Any running fling is cancelled first, so the old animation stops moving the matrix
        // before the new one starts.
        if (view.flingAnimation != null) {
            view.flingAnimation.cancel();
        }
        view.flingAnimation = new FlingAnimation(view, (int) velocityX, (int) velocityY);
        ZMenuImageView.postAnimation(view, view.flingAnimation);
        return super.onFling(e1, e2, velocityX, velocityY);
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean consumed = false;
        if (view.doubleTapListener != null) {
            consumed = view.doubleTapListener.onDoubleTap(e);
        }
        // Zooming happens only in NONE state, that is, with no drag, pinch, fling or zoom
        // animation active. At exactly minScale it zooms in to maxScale, and at any other scale it
        // zooms back to minScale, starting from the tap point.
        if (view.state == TouchState2.NONE) {
            float targetZoom = (view.currentScale == view.minScale) ? view.maxScale : view.minScale;
            ZoomAnimation anim = new ZoomAnimation(view, targetZoom, e.getX(), e.getY(), false);
            ZMenuImageView.postAnimation(view, anim);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Without a double-tap listener, events inside a double tap are reported as not handled.
        return (view.doubleTapListener != null ? view.doubleTapListener.onDoubleTapEvent(e) : false);
    }
}
