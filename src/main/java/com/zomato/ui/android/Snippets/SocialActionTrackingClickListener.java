/*
 * Flips the like icon, text and container of a social action snippet to the liked state, then
 * forwards the click to the callback.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.common.UiUtils;

class SocialActionTrackingClickListener implements View.OnClickListener {
    final SocialActionSnippet snippet;
    final ClickListener callback;

    SocialActionTrackingClickListener(SocialActionSnippet snippet, ClickListener callback) {
        this.snippet = snippet;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The like visuals change before the callback runs, so the callback sees the updated
        // state.
        UiUtils.toggleLikeIcon(snippet.getContext(), snippet.likeIcon, snippet.likeText, snippet.likeContainer, true);
        callback.onClick(v);
    }
}
