/*
 * Forwards any click on its view to the album-selection activity's onBackPressed, so the view acts
 * like the system back key.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ZMultipleImagePhotoAlbumSelectActivity activity;

    BackClickListener(ZMultipleImagePhotoAlbumSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
