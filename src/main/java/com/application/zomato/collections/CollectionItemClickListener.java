/*
 * Turns a click on a collection cell into callbacks.onCollectionClick. The collection and position
 * it reports are the ones fixed when the listener was created.
 */
package com.application.zomato.collections;

import android.view.View;

import com.application.zomato.data.UserCollection;
import com.zomato.listeners.ClickListener;

class CollectionItemClickListener implements ClickListener {
    final CollectionAdapter adapter;
    final UserCollection collection;
    final int position;

    CollectionItemClickListener(CollectionAdapter adapter, UserCollection collection, int position) {
        this.adapter = adapter;
        this.collection = collection;
        this.position = position;
    }

    @Override
    public void onClick(View clickedView) {
        // The callbacks are read at click time, so a click made while no host is set is dropped.
        if (adapter.callbacks != null) {
            adapter.callbacks.onCollectionClick(collection, position);
        }
    }
}
