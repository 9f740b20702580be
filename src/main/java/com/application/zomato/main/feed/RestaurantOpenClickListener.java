/*
 * On tap, asks the feed adapter to open the restaurant by its id. It passes the row position
 * captured when the listener was made, not one looked up at click time.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.zomato.listeners.ClickListener;

class RestaurantOpenClickListener
  implements ClickListener
{
  final FeedAdapter feed;
  final RestaurantDetails restaurant;
  final int position;

  RestaurantOpenClickListener(FeedAdapter feed, RestaurantDetails restaurant, int position)
  {
    this.feed = feed;
    this.restaurant = restaurant;
    this.position = position;
  }

  public void onClick(View view)
  {
    this.feed.openRestaurant(this.restaurant.getId(), this.position);
  }
}
