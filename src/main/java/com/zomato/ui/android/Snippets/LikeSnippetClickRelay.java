/*
 * Forwards a click on a like snippet to the supplied ClickListener, unchanged. The callback is
 * called with the same view Android delivered.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.listeners.ClickListener;

class LikeSnippetClickRelay implements View.OnClickListener {
    final LikeSnippet snippet;
    final ClickListener callback;

    LikeSnippetClickRelay(LikeSnippet snippet, ClickListener callback) {
        this.snippet = snippet;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(view);
    }
}
