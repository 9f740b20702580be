/*
 * Adapts a ClickListener to View.OnClickListener so that a grid cell's container click reaches it.
 * The holder is stored but not used in the click.
 */
package com.application.zomato.collections;

import android.view.View;

import com.zomato.listeners.ClickListener;

class ItemClickWrapper implements View.OnClickListener {
    final CollectionGridViewHolder holder;
    final ClickListener listener;

    ItemClickWrapper(CollectionGridViewHolder holder, ClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
