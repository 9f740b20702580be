/*
 * Pops the snippet's follow button and then calls the callback with that button, whichever view
 * actually took the click.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

class UserSnippetFollowClickListener implements View.OnClickListener {
    final UserSnippet snippet;
    final ClickListener callback;

    UserSnippetFollowClickListener(UserSnippet snippet, ClickListener callback) {
        this.snippet = snippet;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        final PopAnimationCallback listener = null;
        // The button is animated before the callback runs, and no animation callback is given.
        InteractionTracker.with(listener).popView(snippet.followButton);
        // The callback gets followButton rather than the dummy view that received the touch.
        callback.onClick(snippet.followButton);
    }
}
