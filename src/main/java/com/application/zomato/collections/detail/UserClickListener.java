/*
 * Forwards a tap on the header's owner area to the holder's listener with the collection's user.
 */
package com.application.zomato.collections.detail;

import android.view.View;

import com.application.zomato.data.Collection2;

class UserClickListener implements View.OnClickListener {

    final CollectionHeaderViewHolder holder;
    final Collection2 collection;

    UserClickListener(CollectionHeaderViewHolder holder, Collection2 collection) {
        this.holder = holder;
        this.collection = collection;
    }

    @Override
    public void onClick(View v) {
        // With no listener given to the holder, the tap does nothing.
        if (holder.listener != null) {
            holder.listener.onUserClicked(collection.getUser());
        }
    }
}
