/*
 * The constructor switches the view to ANIMATE_ZOOM and records the starting zoom and focus point.
 * Each run() is one frame: it applies the zoom step and translation, corrects the matrix, notifies
 * moveListener, and reposts itself until finished, then sets the state to NONE.
 */
package com.application.zomato.gallery;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

// Animates a zoom over 500 ms while moving the focus point to the view's centre.
class ZoomAnimator implements Runnable {
   final ZPhotoImageView view;
   private AccelerateDecelerateInterpolator interpolator;
   private PointF endPoint;
   private PointF startPoint;
   private float startZoom;
   private float targetZoom;
   private long startTime;
   private float focusX;
   private float focusY;
   private boolean stretch;

   ZoomAnimator(ZPhotoImageView view, float targetZoom, float focusX, float focusY, boolean stretch){
      this.view = view;
      this.interpolator = new AccelerateDecelerateInterpolator();
      view.setState(TouchState.ANIMATE_ZOOM);
      this.startTime = System.currentTimeMillis();
      this.startZoom = view.currentZoom;
      this.targetZoom = targetZoom;
      this.stretch = stretch;
      // The touch focus becomes a bitmap point. startPoint is where that point now sits in the
      // view, and endPoint is the view centre.
      PointF p = view.computeFocusPoint(focusX, focusY, false);
      this.focusX = p.x;
      this.focusY = p.y;
      this.startPoint = view.bitmapPointToView(this.focusX, this.focusY);
      this.endPoint = new PointF(view.viewWidth/2, view.viewHeight/2);
   }

   @Override
   public void run() {
      // The eased fraction makes the zoom and the movement speed up and slow down together.
      float t = elapsedFraction();
      double scale = scaleFor(t);
      // applyZoom receives a ratio to the current zoom, not an absolute zoom level.
      view.applyZoom(this.view, scale, this.focusX, this.focusY, this.stretch);
      applyTranslation(t);
      // fixScaleTranslation runs after both the zoom and the translation, so any correction it
      // makes applies to the final matrix for this frame.
      this.view.fixScaleTranslation();
      this.view.setImageMatrix(this.view.matrix);
      if(this.view.moveListener != null) {
         this.view.moveListener.onMove();
      }
      // Once t reaches 1, the last frame lands exactly on targetZoom and endPoint, and no further
      // frame is posted.
      if(t < 1f){
         view.postAnimation(this.view, this);
      }
      else {
         view.setState(TouchState.NONE);
      }
   }

   /**
    * Moves the focus point linearly from startPoint to endPoint by finding where it appears after
    * this frame's zoom and translating by the difference. With start (100,200), end (540,960) and
    * t 0.5, the target is (320,580).
    */
   private void applyTranslation(float t){
      float interpX = this.startPoint.x + ((this.endPoint.x - this.startPoint.x) * t);
      float interpY = this.startPoint.y + ((this.endPoint.y - this.startPoint.y) * t);
      PointF current = this.view.bitmapPointToView(this.focusX, this.focusY);
      this.view.matrix.postTranslate(interpX - current.x, interpY - current.y);
   }

   private float elapsedFraction(){
      float t;
      float elapsedTime = System.currentTimeMillis() - this.startTime;
      float totalTime = 500.0f;
      // Clamped so frames after 500 ms give 1 rather than overshooting.
      t = Math.min(1f, elapsedTime / totalTime);
      t = interpolator.getInterpolation(t);
      return t;
   }

   /**
    * Returns the step from the current zoom to this frame's goal. With start 1, target 3 and t
    * 0.5, the goal is 2; at a current zoom of 1.5 the result is about 1.33.
    */
   private double scaleFor(float t){
      double targetScale = (this.startZoom + ((this.targetZoom - this.startZoom) * t));
      return targetScale / this.view.currentZoom;
   }

}
