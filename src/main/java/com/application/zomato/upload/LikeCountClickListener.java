/*
 * Click handler for a comment's like count that opens the likers list for that comment. It reads
 * the count from the row's like_count text. If the lookup or number parse throws, for example on
 * an empty label, the exception is logged and the count stored on the comment is used instead.
 */
package com.application.zomato.upload;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.crashlytics.android.Crashlytics;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Comment2;

class LikeCountClickListener implements ClickListener {
    final CommentAdapter adapter;
    final Comment2 comment;

    LikeCountClickListener(CommentAdapter commentAdapter, Comment2 comment2) {
        adapter = commentAdapter;
        comment = comment2;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.details.openCommentLikes(Integer.parseInt(((TextView) v.findViewById(R.id.like_count)).getText().toString()), comment.getId());
        } catch (Exception e) {
            Crashlytics.logException(e);
            adapter.details.openCommentLikes(comment.getLikersCount(), comment.getId());
        }
    }
}
