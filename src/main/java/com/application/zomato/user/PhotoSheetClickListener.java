package com.application.zomato.user;

import android.view.View;

/**
 * Opens the profile photo actions sheet of the editor.
 */
class PhotoSheetClickListener implements View.OnClickListener {

    final EditProfile profile;

    PhotoSheetClickListener(EditProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        profile.showPhotoSheet();
    }
}
