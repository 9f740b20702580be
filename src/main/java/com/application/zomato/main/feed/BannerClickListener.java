/*
 * A click on a feed banner shares its photo, along with the restaurant of the entry's first
 * subject when one exists.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Photo2;

class BannerClickListener implements ClickListener {

    final FeedAdapter fragment;
    final NewsfeedEntry feed;
    final Photo2 item;

    BannerClickListener(FeedAdapter feedAdapter, NewsfeedEntry entry, Photo2 photo) {
        fragment = feedAdapter;
        feed = entry;
        item = photo;
    }

    @Override
    public void onClick(View view) {
        RestaurantDetails restaurant;
        // Each link in the chain is checked, so an entry with no subjects, a null first subject or
        // no restaurant shares with a null restaurant.
        if (feed.getSubjects() != null && feed.getSubjects().size() > 0 && feed.getSubjects().get(0) != null && feed.getSubjects().get(0).getRestaurant() != null)
            restaurant = feed.getSubjects().get(0).getRestaurant();
        else
            restaurant = null;
        fragment.sharePhoto(item, restaurant, feed);
    }
}
