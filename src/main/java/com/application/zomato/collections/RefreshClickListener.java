package com.application.zomato.collections;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

/**
 * Click listener that opens the find-friends screen from the fragment, ignoring the clicked view, which may be
 * null.
 */
class RefreshClickListener implements ClickListener {
    final CollectionFragment fragment;

    RefreshClickListener(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@Nullable View clickedView) {
        fragment.openFindFriends();
    }
}
