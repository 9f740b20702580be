/*
 * Tagged-user callbacks for one review row of a ReviewListAdapter. onIndexChanged opens UserPage
 * for the given user id with Source "Tagging", then reports an event with the 1-based position.
 * onValueChanged opens RecommendationsPage for the users tagged on a review, without reporting an
 * event.
 */
package com.application.zomato.user;

import android.content.Intent;

import com.application.zomato.activities.RecommendationsPage;
import com.zomato.listeners.IndexValueListener;

class UserTaggedListener implements IndexValueListener {

    final int position;
    final ReviewListAdapter owner;

    UserTaggedListener(ReviewListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onIndexChanged(int userId) {

        Intent intent = new Intent(this.owner.activity, UserPage.class);
        intent.putExtra("Source", "Tagging");
        intent.putExtra("USERID", userId);
        this.owner.activity.startActivity(intent);
        this.owner.fragment.onEvent("visited_restaurant_page", "", "" + (position + 1));
    }


    @Override
    public void onValueChanged(Object value) {
        // pass data to open tagged users
        Intent intent = new Intent(this.owner.activity, RecommendationsPage.class);
        intent.putExtra("type", "tagged_users");
        intent.putExtra("source", "review");
        // The value must be an Integer review id; the cast unboxes it and throws on null or on any
        // other type.
        intent.putExtra("reviewId", (int) value);
        this.owner.activity.startActivity(intent);
    }
}
