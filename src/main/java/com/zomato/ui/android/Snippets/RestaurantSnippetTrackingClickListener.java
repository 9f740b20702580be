/*
 * Handles a tap on a restaurant snippet's right icon in three steps. First the wishlist icon on
 * iconFontRight is toggled, then the callback runs, then the tapped view bounces.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;
import com.zomato.ui.android.common.UiUtils;

class RestaurantSnippetTrackingClickListener implements View.OnClickListener {

    final RestaurantSnippet snippet;
    final ClickListener callback;

    RestaurantSnippetTrackingClickListener(RestaurantSnippet snippet, ClickListener callback) {
        this.snippet = snippet;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Updates the icon before the callback runs, so the callback sees the changed icon state.
        UiUtils.toggleWishlistIcon(snippet.getContext(), snippet.iconFontRight, true);
        callback.onClick(v);
        final PopAnimationCallback listener = null;
        // The bounce is applied to the clicked view itself, not to iconFontRight, and is requested
        // with a null animation callback.
        InteractionTracker.with(listener).bounceView(v);
    }
}
