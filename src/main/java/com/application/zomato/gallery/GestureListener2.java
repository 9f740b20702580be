/*
 * Turns taps, double taps, flings and long presses on a ZPhotoImageView into zoom animations,
 * fling animations and overlay changes. Zooms and flings are posted on the animation frame as
 * ZoomAnimator or FlingRunnable. The view's overlayVisible flag is set alongside each showOverlay
 * or hideOverlay call. The view's doubleTapListener, when set, receives double-tap and single-tap
 * events as well.
 */
package com.application.zomato.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener2 extends GestureDetector.SimpleOnGestureListener {
    final ZPhotoImageView view;
    final Runnable hideOverlayRunnable = new HideOverlayRunnable(this);

    GestureListener2(ZPhotoImageView imageView)
    {
        this.view = imageView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event)
    {

        boolean state = false;
        // The outside listener always sees the double tap. Its result is returned only when the
        // view is not in state NONE.
        if (this.view.doubleTapListener != null) {
            state = this.view.doubleTapListener.onDoubleTap(event);
        }
        if (this.view.state == TouchState.NONE)
        {
            // Toggle between minimum and maximum zoom
            float tf;
            // The comparison is exact float equality. Only a zoom of exactly minScale goes to
            // maxScale, and any other zoom returns to minScale.
            if (this.view.currentZoom == this.view.minScale) {
                tf = this.view.maxScale;
            } else {
                tf = this.view.minScale;
            }
            ZoomAnimator zoomAnimator = new ZoomAnimator(this.view, tf, event.getX(), event.getY(), false);
            // Example: with maxScale 3, zooming in hides the overlay and zooming back to 1 shows
            // it. A target below 1 leaves the overlay as it is.
            if (tf > 1.0F)
            {
                this.view.hideOverlay();
                this.view.overlayVisible = false;
            }
            else if (tf == 1.0F)
            {
                this.view.showOverlay();
                this.view.overlayVisible = true;
            }
            this.view.compatPostOnAnimation(zoomAnimator);
            return true;
        }
        return state;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event)
    {
        boolean handled = false;
        if (this.view.doubleTapListener != null) {
            handled = this.view.doubleTapListener.onDoubleTapEvent(event);
        }
        return handled;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
    {

        // Any running fling is cancelled first so the old one stops moving the matrix.
        if (this.view.fling != null) {
            this.view.fling.cancel();
        }
        this.view.fling = new FlingRunnable(this.view, (int)velocityX, (int)velocityY);
        this.view.compatPostOnAnimation(this.view.fling);
        // SimpleOnGestureListener's onFling returns false, and that result is passed on.
        return super.onFling(downEvent, moveEvent, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent event)
    {

        // A long press becomes the view's normal long-click handling.
        view.performLongClick();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event)
    {

        // A confirmed single tap toggles the overlay. If it is hidden, the tap shows it, and a
        // zoomed image is also animated back to zoom 1 around the view centre.
        if (this.view.overlayVisible)
        {
            this.view.hideOverlay();
            this.view.overlayVisible = false;
        }
        else
        {
            if (this.view.isZoomed())
            {
                // Example: in a 1080 by 1920 view the focus is 540, 960.
                ZoomAnimator zoomAnimator = new ZoomAnimator(this.view, 1.0F, this.view.viewWidth / 2, this.view.viewHeight / 2, true);
                this.view.compatPostOnAnimation(zoomAnimator);
                this.view.showOverlay();
                this.view.overlayVisible = true;
            }
            this.view.showOverlay();
            this.view.overlayVisible = true;
        }
        // The outside listener, when present, decides the return value. Otherwise the tap becomes
        // a normal view click.
        if (this.view.doubleTapListener != null) {
            return this.view.doubleTapListener.onSingleTapConfirmed(event);
        }
        return this.view.performClick();
    }
}
