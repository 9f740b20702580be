/*
 * Click handler for a comment row's edit button. It asks the adapter to open the edit/delete popup
 * at the clicked view, using the position and comment captured when the row was bound.
 */
package com.application.zomato.upload;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Comment2;

class CommentEditClickListener implements ClickListener {
    final CommentAdapter adapter;
    final int position;
    final Comment2 comment;

    CommentEditClickListener(CommentAdapter commentAdapter, int position, Comment2 comment2) {
        adapter = commentAdapter;
        this.position = position;
        comment = comment2;
    }

    @Override
    public void onClick(View v) {
        adapter.showCommentMenu(v, position, comment);
    }
}
