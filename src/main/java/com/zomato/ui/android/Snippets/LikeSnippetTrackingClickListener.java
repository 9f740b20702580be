/*
 * Plays a pop animation on the snippet's like text before passing the click on, so the visual
 * feedback starts before the callback's own work.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

class LikeSnippetTrackingClickListener implements View.OnClickListener {
    final LikeSnippet snippet;
    final ClickListener callback;

    LikeSnippetTrackingClickListener(LikeSnippet snippet, ClickListener callback) {
        this.snippet = snippet;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // No animation callback is wanted, so a typed null is handed to InteractionTracker.with.
        final PopAnimationCallback listener = null;
        InteractionTracker.with(listener).popView(snippet.likeText);
        callback.onClick(view);
    }
}
