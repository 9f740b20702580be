/*
 * Deferred tap for the getPhotoDetails task. It reaches the activity through the task's gallery
 * field and looks the likes/comments button up by id both times, so that button must be in the
 * gallery's current layout when layout completes.
 */
package com.library.zomato.ordering.gallery;

import android.view.ViewTreeObserver;

import com.library.zomato.ordering.R;

/**
 * Removes itself after the first layout and then clicks the likes/comments button, so the tap
 * happens after the views have a size.
 */
class ZGallery$getPhotoDetails$LikesCommentsClickOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {
   final ZGallery$getPhotoDetails task;

   ZGallery$getPhotoDetails$LikesCommentsClickOnLayout(ZGallery$getPhotoDetails details) {
      this.task = details;
   }

   @Override
   public void onGlobalLayout() {
      // Removed before the click, so the listener runs only once.
      this.task.gallery.findViewById(R.id.gallery_likes_comments).getViewTreeObserver().removeGlobalOnLayoutListener(this);
      this.task.gallery.findViewById(R.id.gallery_likes_comments).performClick();
   }
}
