/*
 * Receives pop-animation events for a comment snippet and does nothing with any of them: the
 * start, end and settled callbacks are all empty.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.ui.android.animation.PopAnimationCallback;

class CommentSnippetItemListener implements PopAnimationCallback {
    final CommentSnippet snippet;

    CommentSnippetItemListener(CommentSnippet snippet) {
        this.snippet = snippet;
    }

    @Override
    public void onPopStart(View v, int position) {
    }

    @Override
    public void onPopEnd(View v, int position) {

    }

    @Override
    public void onPopSettled(View v, int position) {
    }
}
