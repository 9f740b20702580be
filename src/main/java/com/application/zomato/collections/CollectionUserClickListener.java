/*
 * Sends a click on a collection's author to callbacks.onItemClick, passing the clicked view and
 * the author's user id.
 */
package com.application.zomato.collections;

import android.view.View;

import com.application.zomato.data.UserCollection;
import com.zomato.listeners.ClickListener;

class CollectionUserClickListener implements ClickListener {
    final CollectionAdapter adapter;
    final UserCollection collection;

    CollectionUserClickListener(CollectionAdapter adapter, UserCollection collection) {
        this.adapter = adapter;
        this.collection = collection;
    }

    @Override
    public void onClick(View clickedView) {
        // Nothing happens when no host is set or the collection has no user.
        if (adapter.callbacks != null && collection.getUser() != null) {
            adapter.callbacks.onItemClick(clickedView, collection.getUser().getId());
        }
    }
}
