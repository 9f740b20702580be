/*
 * Handles a tap on a restaurant's bookmark control in the feed. Online, it marks a request as
 * running, records the toggle and hands it to UploadManager2. Offline, it shows a network error
 * and puts the snippet back to the stored wishlist state. Either way an event is logged with the
 * row's 1-based position.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ShowcaseHelper;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.Snippets.RestaurantSnippet;

class BookmarkRestaurantClickListener
  implements ClickListener
{
  final FeedAdapter feed;
  final RestaurantDetails restaurant;
  final int position;
  final RestaurantSnippet restaurantSnippet;

  BookmarkRestaurantClickListener(FeedAdapter feed, RestaurantDetails restaurant, int position, RestaurantSnippet restaurantSnippet)
  {
    this.feed = feed;
    this.restaurant = restaurant;
    this.position = position;
    this.restaurantSnippet = restaurantSnippet;
  }

  public void onClick(View view)
  {
    // Stays "bookmarked_restaurant" when offline, because only the online branch picks a name from
    // the wishlist state.
    String eventName = "bookmarked_restaurant";
    if (AppUtils.isNetworkAvailable(this.feed.context))
    {
      this.restaurant.setWishlistRunning(true);
      // Every check below reads the wishlist state from before the toggle, so a wishlisted
      // restaurant gives "unbookmark_restaurant", a removal event and a value of 0.
      eventName = this.restaurant.isUserWishlist() ? "unbookmark_restaurant" : "bookmarked_restaurant";
      ShowcaseHelper.getInstance2().trackEvent(this.restaurant.isUserWishlist() ? "bookmark_removed_from_feed" : "bookmark_added_from_feed");
      UploadManager2.setBookmark(this.restaurant.getId(), this.restaurant.isUserWishlist() ? 0 : 1);
      // Only an add is reported to the feed's listener, never a removal.
      if (!this.restaurant.isUserWishlist())
        this.feed.listener.onItemAction(this.position, "user_action_bookmark_from_feed");
    }
    else
    {
      AppUtils.showNetworkError(false, this.feed.activity);
      this.restaurantSnippet.setWishList(this.restaurant.isUserWishlist());
    }
    // Position 0 is logged as "1".
    this.feed.eventLogger.logEvent(eventName, "", "" + (1 + this.position));
  }
}
