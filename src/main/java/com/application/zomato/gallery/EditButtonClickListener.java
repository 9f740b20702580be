/*
 * Keeps a row's position and comment so that a tap on its edit button opens the comment popup
 * through CommentsAdapter.showCommentMenu, anchored to the tapped view.
 */
package com.application.zomato.gallery;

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
   public void onClick(final View v) {
      adapter.showCommentMenu(v, position, comment);

   }

}
