/*
 * Requests more likes when the list is scrolled to its end, using the photo id from the
 * LikesLoadTask that installed this listener.
 */
package com.application.zomato.gallery;

import android.view.View;
import android.widget.AbsListView;

import com.application.zomato.R;

class LikesScrollListener implements AbsListView.OnScrollListener {
   final LikesLoadTask task;

   LikesScrollListener(LikesLoadTask task) {

      this.task = task;

   }


   /**
    * Only scroll position matters, so state changes are ignored.
    */
   @Override
   public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {

   }

   @Override
   public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
      // firstVisibleItem == totalItemCount - visibleItemCount means the last item is visible.
      if (!task.owner.likes.isEmpty() && task.owner.pendingOffset == 0 && firstVisibleItem == (totalItemCount - visibleItemCount)) {
         // More is requested only while the retry text is hidden and fewer likes are loaded than
         // tagButtonX. Setting pendingOffset to 1 first stops the stream of onScroll calls from
         // starting duplicate loads.
         if(task.owner.footerView.findViewById(R.id.footer_retry_text).getVisibility() == View.GONE &&
                 task.owner.likes.size() < task.owner.tagButtonX
                 ) {
            task.owner.pendingOffset = 1;
            task.owner.loadLikes(task.photoId);
         }
      }
   }



}
