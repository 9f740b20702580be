/*
 * Restarts photo loading in ZMultipleImageSelectActivity whenever the observed content changes.
 * That activity registers this observer in onStart and unregisters it in onStop.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.database.ContentObserver;
import android.os.Handler;

class ImageChangeObserver extends ContentObserver {
    final ZMultipleImageSelectActivity activity;

    ImageChangeObserver(ZMultipleImageSelectActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.startLoading();
    }
}
