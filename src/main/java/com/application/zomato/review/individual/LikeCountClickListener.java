/*
 * Opens the list of people who liked a comment by passing a like count and the comment id to the
 * review screen.
 */
package com.application.zomato.review.individual;

import android.view.View;
import android.widget.TextView;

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
	public void onClick(View v) {
		try {
			// The count is parsed from the like_count text inside the tapped view. When that text
			// is null the comment's stored likers count is used. If the lookup or parsing throws,
			// for example on empty or non-numeric text, the exception is logged and the stored
			// count is used as well.
			if (( (TextView) v.findViewById(R.id.like_count)).getText() != null) {
				adapter.individualReview.openCommentLikes((Integer.parseInt(((TextView) v.findViewById(R.id.like_count)).getText().toString())), comment.getId());
			} else {
				adapter.individualReview.openCommentLikes(comment.getLikersCount(), comment.getId());
			}
		} catch (Exception e) {
			AppUtils.logException(e);
			adapter.individualReview.openCommentLikes(comment.getLikersCount(), comment.getId());
		}
		
	}

}
