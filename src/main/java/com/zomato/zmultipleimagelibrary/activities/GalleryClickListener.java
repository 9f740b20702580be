package com.zomato.zmultipleimagelibrary.activities;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {
    final ZMultipleImagePhotoAlbumSelectActivity activity;

    GalleryClickListener(ZMultipleImagePhotoAlbumSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes the social photos and the current picks on unchanged to the host's openSocialPickerAlt.
        activity.app.openSocialPickerAlt(activity, activity.zomatoPhotos, activity.selectedPhotos);
    }
}
