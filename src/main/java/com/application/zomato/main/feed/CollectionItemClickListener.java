/*
 * Forwards a tap on a whole collection card to the adapter's listener, with the collection and its
 * pager position; nothing happens when no listener is set.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.UserCollection;

class CollectionItemClickListener implements View.OnClickListener {
    final CollectionPagerAdapter adapter;
    final UserCollection collection;
    /**
     * This is the page index captured when the card was bound in instantiateItem.
     */
    final int position;

    CollectionItemClickListener(CollectionPagerAdapter adapter, UserCollection collection, int position) {
        this.adapter = adapter;
        this.collection = collection;
        this.position = position;
    }

    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onCollectionClicked(collection, position);
        }
    }
}
