/*
 * Click handler for a comment's like button. With a network it passes the clicked view and the row
 * position to the details screen's likeComment; without one it shows the network error.
 */
package com.application.zomato.upload;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.zomato.listeners.ClickListener;

class CommentLikeClickListener implements ClickListener {
    final CommentAdapter adapter;
    final int position;

    CommentLikeClickListener(CommentAdapter commentAdapter, int position) {
        adapter = commentAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(adapter.details)) {
            adapter.details.likeComment(v, position);
        } else {
            AppUtils.showNetworkError(false, adapter.details);
        }
    }
}
