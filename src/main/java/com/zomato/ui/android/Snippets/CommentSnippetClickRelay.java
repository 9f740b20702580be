/*
 * Relays a view click on a comment snippet to the held ClickListener, passing through the exact
 * view that was clicked.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.listeners.ClickListener;

class CommentSnippetClickRelay implements View.OnClickListener {
    final CommentSnippet snippet;
    final ClickListener callback;

    CommentSnippetClickRelay(CommentSnippet snippet, ClickListener callback) {
        this.snippet = snippet;
        this.callback = callback;

    }

    @Override
    public void onClick(View v) {
        callback.onClick(v);
    }
}
