/*
 * Opens the ReviewRestaurant screen for the item's restaurant when the network is up, and shows a
 * network error otherwise. A positive priceRange decides the path: it is sent with request code
 * 101 along with a Review built from the item's fields. Zero or less uses request code 2333. Each
 * path also puts its request code in the extras under "REQUEST_CODE".
 */
package com.application.zomato.main.feed;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.upload.reviews.ReviewRestaurant;
import com.zomato.model.Review;

class ReviewRestaurantClickListener
  implements View.OnClickListener
{
  final FeedAdapter feed;
  final ItemDetails feedItem;

  ReviewRestaurantClickListener(FeedAdapter feed, ItemDetails feedItem)
  {
    this.feed = feed;
    this.feedItem = feedItem;
  }

  public void onClick(View view)
  {
    if (AppUtils.isNetworkAvailable(this.feed.context))
    {
      Intent intent;
      // an existing review is opened for editing, otherwise a new one is started
      if (this.feedItem.priceRange > 0)
      {
        // The Review takes its id from priceRange and its text from city, and the item's rating
        // fills both setRating and setRatingAlt. For example, a priceRange of 42 yields a review
        // with id 42.
        Review review = new Review();
        review.setExtraText(this.feedItem.extraText);
        review.setRating(this.feedItem.rating);
        review.setIdValue(this.feedItem.priceRange);
        review.setReviewText(this.feedItem.city);
        review.setRatingAlt(this.feedItem.rating);
        review.setTimestamp(this.feedItem.timestamp);
        intent = new Intent(this.feed.activity.getApplicationContext(), ReviewRestaurant.class);
        intent.putExtra("user_review", review);
        intent.putExtra("res_id", this.feedItem.followerCount);
        intent.putExtra("res_name", this.feedItem.summary);
        intent.putExtra("restaurant", this.feedItem.restaurant);
        intent.putExtra("REQUEST_CODE", 101);
        intent.putExtra("trigger_identifier", "feed_tab");
        intent.putExtra("user_rating", this.feedItem.rating);
        // The stored uid, or 0 when none is saved, goes under both "uid" and "USERID".
        intent.putExtra("uid", this.feed.prefs.getInt("uid", 0));
        intent.putExtra("USERID", this.feed.prefs.getInt("uid", 0));
        intent.putExtra("review_text", this.feedItem.city);
        intent.putExtra("source", "fromHome");
        intent.putExtra("from_feed", true);
        this.feed.activity.startActivityForResult(intent, 101);
      }
      else
      {
        // This intent carries no "user_review", uid or "review_text" extras.
        intent = new Intent(this.feed.activity.getApplicationContext(), ReviewRestaurant.class);
        intent.putExtra("res_id", this.feedItem.followerCount);
        intent.putExtra("REQUEST_CODE", 2333);
        intent.putExtra("res_name", this.feedItem.summary);
        intent.putExtra("restaurant", this.feedItem.restaurant);
        intent.putExtra("user_rating", this.feedItem.rating);
        intent.putExtra("source", "fromHome");
        intent.putExtra("from_feed", true);
        intent.putExtra("trigger_identifier", "feed_tab");
        this.feed.activity.startActivityForResult(intent, 2333);
      }
    }
    else
      AppUtils.showNetworkError(false, this.feed.activity);
  }
}
