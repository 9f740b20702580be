/*
 * Reports a click in a review list snippet as a selection to a ViewActionListener. When no
 * listener was supplied, the click is ignored rather than forwarded.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.listeners.ViewActionListener;

class ReviewTextListClickListener implements View.OnClickListener {
    final ReviewTextSnippetForList list;
    final ViewActionListener callback;

    ReviewTextListClickListener(ReviewTextSnippetForList list, ViewActionListener callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onViewSelected(v);
        }
    }
}
