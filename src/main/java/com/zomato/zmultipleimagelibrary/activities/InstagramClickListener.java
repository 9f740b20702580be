package com.zomato.zmultipleimagelibrary.activities;

import android.view.View;

class InstagramClickListener implements View.OnClickListener {
    final ZMultipleImagePhotoAlbumSelectActivity activity;

    InstagramClickListener(ZMultipleImagePhotoAlbumSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes the social photos and the current picks on unchanged to the host's openSocialPicker.
        activity.app.openSocialPicker(activity, activity.zomatoPhotos, activity.selectedPhotos);
    }
}
