/*
 * Forwards a click inside a review list snippet to the held ClickListener. The clicked view is
 * passed on as received, and nothing else is done.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.listeners.ClickListener;

class ReviewTextListActionRelay implements View.OnClickListener {
    final ReviewTextSnippetForList list;
    final ClickListener callback;

    ReviewTextListActionRelay(ReviewTextSnippetForList list, ClickListener callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onClick(v);
    }
}
