/*
 * Long-press handler for a whole comment row that opens the same edit/delete popup as the action
 * button, anchored on that button rather than on the row.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.R;
import com.zomato.model.Comment2;

class ActionLongClickListener implements View.OnLongClickListener {
	final int position;
	final Comment2 comment;
	final CommentAdapter adapter;
	
	ActionLongClickListener(CommentAdapter adapter, int position, Comment2 comment){
		this.adapter = adapter;
		this.position = position;
		this.comment = comment;
	}
	
	@Override
	public boolean onLongClick(View v) {
		if (v.findViewById(R.id.action_icon_progress).getVisibility() != View.VISIBLE){
			adapter.showCommentMenu(v.findViewById(R.id.action_button), position, comment);
		}
		// Returning false marks the long press as not consumed.
		return false;
	}
	
}
