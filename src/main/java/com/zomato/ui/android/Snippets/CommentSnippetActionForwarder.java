/*
 * Forwards a click on a comment snippet to the supplied ClickListener, unchanged, with the clicked
 * view. The callback must be non-null when a click arrives.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.listeners.ClickListener;

class CommentSnippetActionForwarder implements ClickListener {
    final CommentSnippet snippet;
    final ClickListener callback;

    CommentSnippetActionForwarder(CommentSnippet snippet, ClickListener callback) {
        this.snippet = snippet;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onClick(v);
    }
}
