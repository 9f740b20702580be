package com.application.zomato.upload;

import android.view.View;

import com.zomato.listeners.ClickListener;

class CheckinLikeClickListener implements ClickListener {

    final CheckinDetails details;

    CheckinLikeClickListener(CheckinDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        // The like flag is set to true just before the check, so 1507 is always the value sent.
        details.checkin.setLikedByUser(true);
        int value;
        if (details.checkin.isLikedByUser()) {
            value = 1507;
        } else {
            value = 1506;
        }
        UploadManager2.checkInLike(details.checkinId, value,
                Integer.toString(details.checkin.getTimestamp()));
    }
}
