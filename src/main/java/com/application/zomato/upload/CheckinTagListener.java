/*
 * Handles taps in a check-in's tagged users. The index callback opens one user's profile with
 * Source "Tagging", and the value callback opens the tagged-users list for a check-in. Both
 * intents start from the details activity.
 */
package com.application.zomato.upload;

import android.content.Intent;

import com.application.zomato.activities.RecommendationsPage;
import com.application.zomato.user.UserPage;
import com.zomato.listeners.IndexValueListener;

class CheckinTagListener implements IndexValueListener {

    final CheckinDetails details;

    CheckinTagListener(CheckinDetails details) {
        this.details = details;
    }

    @Override
    public void onIndexChanged(int userId) {
        Intent userIntent = new Intent(details,
                UserPage.class);
        userIntent.putExtra("Source", "Tagging");
        userIntent.putExtra("USERID", userId);
        details.startActivity(userIntent);
    }

    @Override
    public void onValueChanged(Object checkinIdObj) {
        // The value must be a boxed Integer: another type throws ClassCastException, and null
        // throws NullPointerException on unboxing.
        int checkinId = ((Integer) checkinIdObj).intValue();
        Intent intent = new Intent(details,
                RecommendationsPage.class);
        intent.putExtra("type", "tagged_users");
        intent.putExtra("source", "checkin");
        intent.putExtra("checkinId", checkinId);
        details.startActivity(intent);

    }

}
