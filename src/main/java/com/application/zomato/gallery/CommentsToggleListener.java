/*
 * Click handler that switches the ZPhotoCommentsLikes screen between its comments and likes panels
 * and swaps the arrow drawable to match.
 */
package com.application.zomato.gallery;

import android.view.View;
import android.widget.ImageView;

import com.application.zomato.R;

class CommentsToggleListener implements View.OnClickListener {
    final ZPhotoCommentsLikes likes;

    CommentsToggleListener(final ZPhotoCommentsLikes likes) {
        this.likes = likes;
    }

    @Override
    public void onClick(View view) {
        // The visibility of the comments container sets the direction. When it is not visible, the
        // pointer_grey arrow is set and toggleLikesPanel receives false.
        if (likes.findViewById(R.id.gallery_comments_container).getVisibility() != View.VISIBLE) {
            ((ImageView) likes.findViewById(R.id.arrow_down)).setImageDrawable(likes.getResources().getDrawable(R.drawable.pointer_grey));
            likes.toggleLikesPanel(false);
        } else {
            // sending is reset here; LoadMoreClickListener reads it to choose which fetch task to
            // start.
            likes.sending = false;

            ((ImageView) likes.findViewById(R.id.arrow_down)).setImageDrawable(likes.getResources().getDrawable(R.drawable.pointer));
            // Cached likes are pushed into the adapter before the panel opens; a null or empty
            // list leaves the adapter unchanged.
            if (likes.likes != null && !likes.likes.isEmpty()) {
                likes.likesAdapter.setUsers(likes.likes);
                likes.likesAdapter.notifyDataSetChanged();
            }
            likes.toggleLikesPanel(true);
        }
    }
}
