/*
 * Restarts album loading in ZMultipleImagePhotoAlbumSelectActivity whenever the observed content
 * reports a change. The changed Uri and the selfChange flag are not used.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class MediaObserver extends ContentObserver {
    final ZMultipleImagePhotoAlbumSelectActivity activity;

    MediaObserver(ZMultipleImagePhotoAlbumSelectActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        activity.startLoading();
    }
}
