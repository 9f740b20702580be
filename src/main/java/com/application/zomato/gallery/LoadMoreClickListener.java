/*
 * Click handler that retries a load in ZPhotoCommentsLikes. It hides the empty view, shows a
 * progress container and starts a fetch task on the shared thread pool.
 */
package com.application.zomato.gallery;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

class LoadMoreClickListener implements View.OnClickListener {

    final ZPhotoCommentsLikes likes;

    LoadMoreClickListener(final ZPhotoCommentsLikes likes) {
        this.likes = likes;
    }

    @Override
    public void onClick(View view) {
        // The sending flag, which CommentsToggleListener clears, selects the task. When it is set,
        // CommentLikesFetchTask runs with pendingPosition and the full progress container is
        // shown; otherwise LikesLoadTask reloads the photo's likes.
        if (likes.sending) {
            likes.findViewById(R.id.empty_view).setVisibility(View.GONE);
            likes.findViewById(R.id.likes_full_progress_container).setVisibility(View.VISIBLE);
            new CommentLikesFetchTask(likes).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, likes.pendingPosition, 1402, AppUtils.defaultCount);
        }
        else {
            likes.findViewById(R.id.empty_view).setVisibility(View.GONE);
            likes.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
            new LikesLoadTask(likes).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{likes.photo.getId()});
        }
    }
}
