/*
 * Click handler for a commenter's picture that opens that user's profile. With a network it starts
 * UserPage with the user's id under the USERID extra, but only for ids above zero; ids of zero or
 * less do nothing. Without a network it shows the network error instead.
 */
package com.application.zomato.upload;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.user.UserPage;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Comment2;

class CommentUserClickListener implements ClickListener {
    final CommentAdapter adapter;
    final Comment2 comment;

    CommentUserClickListener(CommentAdapter commentAdapter, Comment2 comment2) {
        adapter = commentAdapter;
        comment = comment2;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(adapter.details)) {
            if (comment.getUser().getId() > 0) {
                Intent userpage = new Intent(adapter.details, UserPage.class);
                userpage.putExtra("USERID", comment.getUser().getId());
                adapter.details.startActivity(userpage);
            }
        } else {
            AppUtils.showNetworkError(false, adapter.details);
        }
    }
}
