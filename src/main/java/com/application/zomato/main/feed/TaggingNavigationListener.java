/*
 * Opens screens from photo tagging, and both paths start a new activity from the adapter's
 * activity. An index change opens UserPage for the user whose id is that index. A value change
 * opens RecommendationsPage listing the users tagged in a photo.
 */
package com.application.zomato.main.feed;

import android.content.Intent;

import com.application.zomato.activities.RecommendationsPage;
import com.application.zomato.user.UserPage;
import com.zomato.listeners.IndexValueListener;

class TaggingNavigationListener implements IndexValueListener {

    final FeedAdapter adapter;

    TaggingNavigationListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onIndexChanged(int index) {
        // open user page
        Intent intent = new Intent(adapter.activity, UserPage.class);
        intent.putExtra("Source", "Tagging");
        // The index is sent unchanged as the user id.
        intent.putExtra("USERID", index);
        adapter.activity.startActivity(intent);
    }

    @Override
    public void onValueChanged(Object value) {
        // open tagged users page
        Intent intent = new Intent(adapter.activity, RecommendationsPage.class);
        intent.putExtra("type", "tagged_users");
        intent.putExtra("source", "photo");
        // value must be a String photo id or the cast throws.
        intent.putExtra("photoId", (String) value);
        adapter.activity.startActivity(intent);
    }
}
