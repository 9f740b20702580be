/*
 * On click, goes back when the details screen was opened from "user_page", and otherwise opens the
 * page of the check-in's user by id. source must be non-null or equals throws
 * NullPointerException.
 */
package com.application.zomato.upload;

import android.view.View;

import com.zomato.listeners.ClickListener;

class UserNavigationClickListener implements ClickListener {

    final CheckinDetails details;


    UserNavigationClickListener(
            CheckinDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        if (details.source.equals("user_page")) {
            details.onBackPressed();
        } else {
            details.navigateToUser(details.checkin.getUser()
                    .getId());
        }
    }
}
