/*
 * Click handler that opens the gallery at the check-in's first photo, passing false and 0. If
 * there is no first photo, nothing happens.
 */
package com.application.zomato.upload;

import android.view.View;

import com.zomato.listeners.ClickListener;

class LoadMoreClickListener implements ClickListener {
    final CheckinDetails details;

    LoadMoreClickListener(CheckinDetails checkinDetails) {
        details = checkinDetails;
    }

    @Override
    public void onClick(View v) {
        if (details.checkin.getFirstPhoto() != null) {
            details.openGallery(details.checkin.getFirstPhoto().getId(), false, 0);
        }
    }
}
