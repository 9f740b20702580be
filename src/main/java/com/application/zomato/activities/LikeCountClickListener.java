/*
 * Opens the likers list for a comment, passing the number shown in the row's like_count text. If
 * that text cannot be parsed, it falls back to the model's like count and reports the failure to
 * Crashlytics.
 */
package com.application.zomato.activities;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.crashlytics.android.Crashlytics;
import com.zomato.model.Comment2;

class LikeCountClickListener implements View.OnClickListener {
	final Comment2 comment;
	final CommentAdapter adapter;
	
	LikeCountClickListener(CommentAdapter adapter, Comment2 comment){
		this.adapter = adapter;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		try {
			adapter.activity.showCommentLikes(Integer.parseInt(((TextView) v.findViewById(R.id.like_count)).getText().toString()), comment.getCommentId());
		}catch (Exception e){
			Crashlytics.logException(e);
			adapter.activity.showCommentLikes(comment.getLikeCount(), comment.getCommentId());
		}
	}
	
}
