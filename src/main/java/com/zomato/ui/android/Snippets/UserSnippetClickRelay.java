/*
 * Forwards a click anywhere on a user snippet to the supplied ClickListener with the clicked view.
 * setOnUserClickListener installs it.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.listeners.ClickListener;

class UserSnippetClickRelay implements View.OnClickListener {
    final UserSnippet snippet;
    final ClickListener callback;

    UserSnippetClickRelay(UserSnippet snippet, ClickListener callback) {
        this.snippet = snippet;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(view);
    }
}
