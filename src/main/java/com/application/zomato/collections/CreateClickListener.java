/*
 * Forwards any click to callbacks.onRetry. While no host is attached, it does nothing.
 */
package com.application.zomato.collections;

import android.view.View;

class CreateClickListener implements View.OnClickListener {
    final CollectionAdapter adapter;

    CreateClickListener(CollectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View clickedView) {
        if (adapter.callbacks != null) {
            adapter.callbacks.onRetry();
        }
    }
}
