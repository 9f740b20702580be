/*
 * Bridges a library ClickListener to a View.OnClickListener by handing the tapped view straight
 * through.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.zomato.listeners.ClickListener;

class ListenerClickForwarder implements View.OnClickListener {
    final CallOrderBookDailyMenuButton button;
    final ClickListener listener;

    ListenerClickForwarder(final CallOrderBookDailyMenuButton button,
            final ClickListener listener) {
        super();
        this.button = button;
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        // listener must be non-null. It receives the same view the system passed in.
        listener.onClick(v);
    }
}
