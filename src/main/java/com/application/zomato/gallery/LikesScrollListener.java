package com.application.zomato.gallery;

import android.view.View;
import android.widget.AbsListView;

import com.application.zomato.R;

/**
 * Loads the next page of likes when the list is scrolled to the bottom.
 */
class LikesScrollListener implements AbsListView.OnScrollListener {
   final LikesLoadTask task;

   LikesScrollListener(LikesLoadTask task) {

      this.task = task;

   }


   @Override
   public void onScrollStateChanged(final AbsListView absListView, final int i) {

   }

   @Override
   public void onScroll(final AbsListView absListView, final int i, final int i2, final int i3) {
      // i is the first visible item, i2 the visible count and i3 the total. i == i3 - i2 means the
      // last item is visible.
      if (!task.owner.likes.isEmpty() && task.owner.pendingOffset == 0 && i == (i3 - i2)) {
         // No load runs while the retry text is showing. The user must tap retry first.
         if(task.owner.footerView.findViewById(R.id.footer_retry_text).getVisibility() == View.GONE &&
                 task.owner.likes.size() < task.owner.tagButtonX
                 ) {
            task.owner.pendingOffset = 1;
            task.owner.loadLikes(task.photoId);
         }
      }
   }



}
