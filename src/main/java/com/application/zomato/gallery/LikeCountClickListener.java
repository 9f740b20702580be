/*
 * Opens the likes panel for one comment. It marks parentLikes as sending, with the comment id as
 * pendingPosition, and starts a CommentLikesFetchTask. The panel is then shown in its loading
 * state, with the list and empty view hidden until the task's results arrive.
 */
package com.application.zomato.gallery;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Comment2;

class LikeCountClickListener implements ClickListener {
   final CommentsAdapter adapter;
   final Comment2 comment;

   LikeCountClickListener(CommentsAdapter adapter, Comment2 comment) {

      this.adapter = adapter;
      this.comment = comment;

   }

   @Override
   public void onClick(final View v) {
      adapter.parentLikes.sending = true;
      adapter.parentLikes.pendingPosition = comment.getId();
      // THREAD_POOL_EXECUTOR runs the fetch in parallel rather than queued behind other tasks. The
      // arguments are the comment id, 1402 and AppUtils.defaultCount.
      new CommentLikesFetchTask(adapter.parentLikes).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, comment.getId(),  1402, AppUtils.defaultCount);


      ((ImageView) adapter.parentLikes.findViewById(R.id.arrow_down)).setImageDrawable(adapter.parentLikes.getResources().getDrawable(R.drawable.pointer));
      // Hiding the empty view and list keeps results from an earlier panel from showing beside the
      // progress indicator.
      adapter.parentLikes.findViewById(R.id.empty_view).setVisibility(View.GONE);
      ((ListView) adapter.parentLikes.findViewById(R.id.gallery_likes_list)).setVisibility(View.GONE);
      adapter.parentLikes.toggleLikesPanel(true);
      adapter.parentLikes.findViewById(R.id.likes_full_progress_container).setVisibility(View.VISIBLE);

   }

}
