/*
 * Forwards a click on a social action snippet to the supplied ClickListener, passing the clicked
 * view through unchanged.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.listeners.ClickListener;

class SocialActionClickRelay implements View.OnClickListener {
    final SocialActionSnippet snippet;
    final ClickListener callback;

    SocialActionClickRelay(SocialActionSnippet snippet, ClickListener callback) {
        this.snippet = snippet;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onClick(v);
    }
}
