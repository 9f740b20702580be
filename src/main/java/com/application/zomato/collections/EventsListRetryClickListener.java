/*
 * Forwards a tap on the retry control to the events list activity's retry method and does no other
 * work.
 */
package com.application.zomato.collections;

import android.view.View;

class EventsListRetryClickListener implements View.OnClickListener {
    final CollectionEventsListWebViewActivity activity;

    EventsListRetryClickListener(CollectionEventsListWebViewActivity collectionEventsListWebViewActivity) {
        this.activity = collectionEventsListWebViewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.retry();
    }
}
