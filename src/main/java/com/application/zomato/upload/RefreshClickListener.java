/*
 * Click handler that passes the shown check-in, together with its restaurant and user, to the
 * details screen's shareCheckin.
 */
package com.application.zomato.upload;

import android.view.View;

import com.zomato.listeners.ClickListener;

class RefreshClickListener implements ClickListener {
    final CheckinDetails details;

    RefreshClickListener(CheckinDetails checkinDetails) {
        details = checkinDetails;
    }

    @Override
    public void onClick(View v) {
        details.shareCheckin(details.checkin, details.checkin.getRestaurant(), details.checkin.getUser());
    }
}
