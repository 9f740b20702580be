/*
 * Turns a long press on a restaurant snippet into a ClickListener.onClick call. Returning true
 * consumes the long press, so Android fires no ordinary click after it.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.listeners.ClickListener;

class RestaurantSnippetLongClickRelay implements View.OnLongClickListener {

    final RestaurantSnippet snippet;
    final ClickListener callback;

    RestaurantSnippetLongClickRelay(RestaurantSnippet snippet, ClickListener callback) {
        this.snippet = snippet;
        this.callback = callback;
    }

    @Override
    public boolean onLongClick(View v) {
        callback.onClick(v);
        return true;
    }
}
