/*
 * Tagged-user callbacks for a FeedAdapter photo row. onIndexChanged opens UserPage for the given
 * user id with Source "Tagging", then reports visited_user_profile with the 1-based row position.
 * onValueChanged opens RecommendationsPage listing the users tagged on a photo, without reporting
 * an event.
 */
package com.application.zomato.user;

import android.content.Intent;

import com.application.zomato.activities.RecommendationsPage;
import com.zomato.listeners.IndexValueListener;

class TaggedUsersClickListener implements IndexValueListener {
    final int position;
    final FeedAdapter owner;

    TaggedUsersClickListener(FeedAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onIndexChanged(int userId) {


        Intent intent = new Intent(this.owner.activity, UserPage.class);
        intent.putExtra("Source", "Tagging");
        intent.putExtra("USERID", userId);
        this.owner.activity.startActivity(intent);
        this.owner.feedListener.onEvent("visited_user_profile", "", "" + (position + 1));

    }


    @Override
    public void onValueChanged(Object value) {
        // pass data to open tagged users
        Intent intent = new Intent(this.owner.activity, RecommendationsPage.class);
        intent.putExtra("type", "tagged_users");
        intent.putExtra("source", "photo");
        // The value must be a String photo id; any other type throws ClassCastException here.
        intent.putExtra("photoId", (String) value);
        this.owner.activity.startActivity(intent);
    }
}
