/*
 * Click handler that sends a like request for the check-in's first photo through UploadManager2.
 * It sends 204 if the photo is already liked and 203 otherwise, and does nothing when there is no
 * check-in or no photo.
 */
package com.application.zomato.upload;

import android.view.View;

import com.zomato.listeners.ClickListener;

class StatusClickListener implements ClickListener {
    final CheckinDetails details;

    StatusClickListener(CheckinDetails checkinDetails) {
        details = checkinDetails;
    }

    @Override
    public void onClick(View v) {
        if (!(details.checkin == null || details.checkin.getFirstPhoto() == null)) {
            int like;
            if (details.checkin.getFirstPhoto().isLiked()) {
                like = 204;
            } else {
                like = 203;
            }
            UploadManager2.likePhoto(details.checkin.getFirstPhoto().getId(), like, "");
        }
    }
}
