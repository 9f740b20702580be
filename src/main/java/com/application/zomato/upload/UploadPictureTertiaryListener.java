/*
 * On click, calls page.uploadPicture with the clicked view, just like the other upload picture
 * listeners.
 */
package com.application.zomato.upload;

import android.view.View;

class UploadPictureTertiaryListener implements View.OnClickListener {

    final CheckedInRestaurantPage page;

    UploadPictureTertiaryListener(CheckedInRestaurantPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.uploadPicture(v);
    }
}
