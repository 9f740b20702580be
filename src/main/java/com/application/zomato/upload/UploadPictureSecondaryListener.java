/*
 * Hands the clicked view to page.uploadPicture, so this button starts the same picture upload as
 * the page's other upload buttons.
 */
package com.application.zomato.upload;

import android.view.View;

class UploadPictureSecondaryListener implements View.OnClickListener {

    final CheckedInRestaurantPage page;

    UploadPictureSecondaryListener(CheckedInRestaurantPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.uploadPicture(v);
    }
}
