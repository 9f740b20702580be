/*
 * Opens the edit/delete popup for one comment row, anchored on the tapped view, by passing the row
 * position and comment to the adapter's showPopupMenu.
 */
package com.application.zomato.review.individual;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Comment2;

class EditButtonClickListener implements ClickListener {
	final CommentsAdapter adapter;
	final int position;
	final Comment2 comment;
	
	EditButtonClickListener(CommentsAdapter adapter, int position, Comment2 comment) {
		this.adapter = adapter;
		this.position = position;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		adapter.showPopupMenu(v, position, comment);
	}
	
}
