/*
 * Forwards a tap on the retry control to the event details activity's retry method and does no
 * other work.
 */
package com.application.zomato.collections;

import android.view.View;

class EventDetailsRetryClickListener implements View.OnClickListener {
    final CollectionEventDetailsWebViewActivity activity;

    EventDetailsRetryClickListener(CollectionEventDetailsWebViewActivity collectionEventDetailsWebViewActivity) {
        this.activity = collectionEventDetailsWebViewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.retry();
    }
}
