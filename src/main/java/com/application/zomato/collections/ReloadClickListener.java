/*
 * Reloads the fragment on any click. The clicked view is ignored and may be null.
 */
package com.application.zomato.collections;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class ReloadClickListener implements ClickListener {
    final CollectionFragment fragment;

    ReloadClickListener(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@Nullable View clickedView) {
        fragment.reload();
    }
}
