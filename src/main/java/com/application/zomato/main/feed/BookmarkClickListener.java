/*
 * Handles a tap on a collection's bookmark icon: it animates the tapped view, then hands the icon
 * and its collection to the adapter's listener, if one is set.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.UserCollection;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

class BookmarkClickListener implements View.OnClickListener {
    final CollectionPagerAdapter adapter;
    final UserCollection collection;

    BookmarkClickListener(CollectionPagerAdapter adapter, UserCollection collection) {
        this.adapter = adapter;
        this.collection = collection;
    }

    public void onClick(View view) {
        InteractionTracker.with((PopAnimationCallback) null).animateView(view);
        if (adapter.listener != null) {
            // The cast holds because the adapter attaches this listener only to the bookmark
            // IconFont.
            adapter.listener.onBookmarkClicked((IconFont)view, collection);
        }
    }
}
