/*
 * Callback that sets the fragment's isRefreshing flag to true whenever it fires.
 */
package com.application.zomato.restaurant;

import com.zomato.listeners.SimpleCallback;

class LoadedFlagSetter implements SimpleCallback {
    final RestaurantPageFragment fragment;

    LoadedFlagSetter(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.isRefreshing = true;
    }
}
