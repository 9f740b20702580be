/*
 * Passes the clicked view itself to page.uploadPicture, which performs the picture upload for the
 * page.
 */
package com.application.zomato.upload;

import android.view.View;

class UploadPictureClickListener implements View.OnClickListener {

    final CheckedInRestaurantPage page;

    UploadPictureClickListener(CheckedInRestaurantPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.uploadPicture(v);
    }
}
