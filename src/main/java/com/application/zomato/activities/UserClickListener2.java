/*
 * Opens the comment author's profile through the activity, but only for user ids above zero; other
 * ids do nothing.
 */
package com.application.zomato.activities;

import android.view.View;

import com.zomato.model.Comment2;

class UserClickListener2 implements View.OnClickListener {
	final Comment2 comment;
	final CommentAdapter adapter;
	
	UserClickListener2(CommentAdapter adapter, Comment2 comment){
		this.adapter = adapter;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		int userId = comment.getUser().getId();
		if (userId>0){
			adapter.activity.navigateToUser(userId);
		}
	}
}
