/*
 * When the footer's retry text is tapped, it is replaced by the small progress bar and the owner
 * loads likes again for the photo id held by the task.
 */
package com.application.zomato.gallery;

import android.view.View;

import com.application.zomato.R;

class LikesRetryClickListener implements View.OnClickListener {
   final LikesLoadTask task;

   LikesRetryClickListener(LikesLoadTask task) {

      this.task = task;

   }


   @Override
   public void onClick(final View v) {
      task.owner.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
      task.owner.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
      task.owner.loadLikes(task.photoId);
   }



}
