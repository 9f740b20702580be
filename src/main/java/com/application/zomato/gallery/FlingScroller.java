/*
 * Gives callers one fling interface over two platform scrollers. The constructor picks one by SDK
 * level and creates only that one, and each method forwards to it according to useScroller. A
 * caller starts with fling, then polls computeScrollOffset and reads getCurrX and getCurrY on each
 * frame until the motion ends.
 */
package com.application.zomato.gallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

// Wraps Scroller below API 9 and OverScroller from API 9 on.
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class FlingScroller {
   /**
    * True below GINGERBREAD; every method branches on it.
    */
   boolean useScroller;
   final ZPhotoImageView view;
   Scroller scroller;
   OverScroller overScroller;
   public FlingScroller(ZPhotoImageView zPhotoImageView, Context context) {
      this.view = zPhotoImageView;
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD){
         useScroller = true;
         scroller = new Scroller(context);
      } else {
         useScroller = false;
         overScroller = new OverScroller(context);
         
      }
   }
   /**
    * The min and max bounds clamp where the fling may come to rest on each axis.
    */
   public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
      if(useScroller) {
         scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
      }
      else {
         overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
      }
   }
   /**
    * Passing true stops the motion where it currently is.
    */
   public void forceFinished(boolean finished) {
      if(useScroller) {
         scroller.forceFinished(finished);
      }
      else {
         overScroller.forceFinished(finished);
      }
   }
   public boolean isFinished() {
      return useScroller ? scroller.isFinished() : overScroller.isFinished();
   }
   /**
    * Returns true while the fling is still moving, after updating the values returned by getCurrX
    * and getCurrY.
    */
   public boolean computeScrollOffset() {
      if(useScroller) {
         return scroller.computeScrollOffset();
      }
      else {
         overScroller.computeScrollOffset();
         return overScroller.computeScrollOffset();
      }
   }
   public int getCurrX() {
      return useScroller ? scroller.getCurrX() : overScroller.getCurrX();
   }
   public int getCurrY() {
      return useScroller ? scroller.getCurrY() : overScroller.getCurrY();
   }

}
