/*
 * Opens the profile page of a comment's author when their image is tapped, passing the id under
 * "USERID". Users who are not logged in are sent to login instead, and an author id of zero or
 * less opens nothing.
 */
package com.application.zomato.gallery;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.user.UserPage;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Comment2;

class UserImageClickListener implements ClickListener {
   final CommentsAdapter adapter;
   final Comment2 comment;

   UserImageClickListener(CommentsAdapter adapter, Comment2 comment) {

      this.adapter = adapter;
      this.comment = comment;

   }

   @Override
   public void onClick(final View v) {
      if(AppUtils.isLoggedIn(adapter.parentLikes)) {
         if(comment.getUser().getId() > 0) {
            Intent resPage = new Intent(adapter.parentLikes, UserPage.class);
            resPage.putExtra("USERID", comment.getUser().getId());
            adapter.parentLikes.startActivity(resPage);
         }
      } else {
         AppUtils.openLogin(false, adapter.parentLikes);
      }
   }

}
