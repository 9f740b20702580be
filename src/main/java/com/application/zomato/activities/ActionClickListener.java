/*
 * Click handler that asks CommentAdapter to open the edit/delete popup for one comment, anchored
 * on the tapped action button.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.R;
import com.zomato.model.Comment2;

class ActionClickListener implements View.OnClickListener {
	final int position;
	final Comment2 comment;
	final CommentAdapter adapter;
	
	ActionClickListener(CommentAdapter adapter, int position, Comment2 comment){
		this.adapter = adapter;
		this.position = position;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		// The menu is withheld while the row's progress indicator is visible, which CommentAdapter
		// shows while the comment is updating.
		if (v.findViewById(R.id.action_icon_progress).getVisibility() != View.VISIBLE){
			adapter.showCommentMenu(v, position, comment);
		}
	}
	
}
