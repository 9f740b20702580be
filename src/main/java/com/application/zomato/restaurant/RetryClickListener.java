/*
 * Retry handler for the events no-content view. It reaches the events activity through the
 * callback and asks it to load events again.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class RetryClickListener implements ClickListener {
    final RestaurantEventsCallback owner;

    RetryClickListener(RestaurantEventsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(@Nullable View v) {
        this.owner.owner.loadEvents();
    }
}
