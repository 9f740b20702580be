/*
 * Callback that, when its action fires, marks the owning ShowPhotos activity as needing a reload.
 */
package com.application.zomato.activities;

import com.zomato.listeners.SimpleCallback;

class ConnectivityReceiver implements SimpleCallback {
    final ShowPhotos activity;

    ConnectivityReceiver(ShowPhotos activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.needsReload = true;
    }
}
