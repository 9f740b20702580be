/*
 * Click handler that jumps the comments list to its last item, for example selecting index 11 of
 * 12; with no adapter or an empty one, it does nothing.
 */
package com.application.zomato.gallery;

import android.view.View;

class ScrollToLastListener implements View.OnClickListener {
    final ZPhotoCommentsLikes likes;

    ScrollToLastListener(final ZPhotoCommentsLikes likes) {
        this.likes = likes;
    }

    @Override
    public void onClick(View view) {
        if (likes.commentsAdapter != null && likes.commentsAdapter.getCount() != 0) {
            likes.commentsList.setSelection(likes.commentsAdapter.getCount() - 1);
        }
    }
}
