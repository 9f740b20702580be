/*
 * One-shot layout hook that the getPhotoDetails task uses to open the comments tab. It reaches the
 * activity through the task's gallery field and looks the tab icon up by id both times, so the
 * icon must be in the gallery's current layout.
 */
package com.library.zomato.ordering.gallery;

import android.view.ViewTreeObserver;

import com.library.zomato.ordering.R;

/**
 * Removes itself after the first layout, then clicks the comments tab icon, so the click happens
 * only once the views are laid out.
 */
class ZGallery$getPhotoDetails$CommentsTabClickOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {
   final ZGallery$getPhotoDetails task;

   ZGallery$getPhotoDetails$CommentsTabClickOnLayout(ZGallery$getPhotoDetails details) {
      this.task = details;
   }

   @Override
   public void onGlobalLayout() {
      // Removed first, so the click runs just once.
      this.task.gallery.findViewById(R.id.zphoto_tab_comments_icon).getViewTreeObserver().removeGlobalOnLayoutListener(this);
      this.task.gallery.findViewById(R.id.zphoto_tab_comments_icon).performClick();
   }
}
