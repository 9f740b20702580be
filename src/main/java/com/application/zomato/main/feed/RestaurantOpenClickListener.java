package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.zomato.listeners.ClickListener;

/**
 * Opens the restaurant by id and passes the feed position along.
 */
class RestaurantOpenClickListener
  implements ClickListener
{
  final FeedAdapter feed;
  final RestaurantDetails restaurant;
  final int position;

  RestaurantOpenClickListener(FeedAdapter paramFeedAdapter, RestaurantDetails paramRestaurantDetails, int paramInt)
  {
    this.feed = paramFeedAdapter;
    this.restaurant = paramRestaurantDetails;
    this.position = paramInt;
  }

  public void onClick(View paramView)
  {
    this.feed.openRestaurant(this.restaurant.getId(), this.position);
  }
}
