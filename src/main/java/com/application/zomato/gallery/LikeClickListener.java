/*
 * Passes a like tap on the comment at its stored position to parentLikes.onLikeClick when a user
 * is logged in, and otherwise opens the login screen.
 */
package com.application.zomato.gallery;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.zomato.listeners.ClickListener;

class LikeClickListener implements ClickListener {
   final CommentsAdapter adapter;
   final int position;

   LikeClickListener(CommentsAdapter adapter, int position) {

      this.adapter = adapter;
      this.position = position;

   }

   @Override
   public void onClick(final View v) {
      if(AppUtils.isLoggedIn(adapter.parentLikes)) {
         adapter.parentLikes.onLikeClick(v, position);
      } else {
         AppUtils.openLogin(false, adapter.parentLikes);
      }

   }

}
