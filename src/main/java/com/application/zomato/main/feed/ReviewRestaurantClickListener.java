package com.application.zomato.main.feed;

import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.upload.reviews.ReviewRestaurant;
import com.zomato.model.Review;

/**
 * Opens the review screen for the item's restaurant when there is network.
 */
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

  public void onClick(View paramView)
  {
    if (AppUtils.isNetworkAvailable(this.feed.context))
    {
      Intent localIntent;
      // an existing review is opened for editing, otherwise a new one is started
      if (this.feedItem.priceRange > 0)
      {
        // The review is rebuilt from the item's fields; the same rating is set as both rating and
        // alternate rating.
        Review localReview = new Review();
        localReview.setExtraText(this.feedItem.extraText);
        localReview.setRating(this.feedItem.rating);
        localReview.setIdValue(this.feedItem.priceRange);
        localReview.setReviewText(this.feedItem.city);
        localReview.setRatingAlt(this.feedItem.rating);
        localReview.setTimestamp(this.feedItem.timestamp);
        localIntent = new Intent(this.feed.activity.getApplicationContext(), ReviewRestaurant.class);
        localIntent.putExtra("user_review", localReview);
        localIntent.putExtra("res_id", this.feedItem.followerCount);
        localIntent.putExtra("res_name", this.feedItem.summary);
        localIntent.putExtra("restaurant", this.feedItem.restaurant);
        localIntent.putExtra("REQUEST_CODE", 101);
        localIntent.putExtra("trigger_identifier", "feed_tab");
        localIntent.putExtra("user_rating", this.feedItem.rating);
        // A stored uid of 0 is passed when none is saved, under both "uid" and "USERID".
        localIntent.putExtra("uid", this.feed.prefs.getInt("uid", 0));
        localIntent.putExtra("USERID", this.feed.prefs.getInt("uid", 0));
        localIntent.putExtra("review_text", this.feedItem.city);
        localIntent.putExtra("source", "fromHome");
        localIntent.putExtra("from_feed", true);
        // Request code 101 lets the result handler tell an edit apart from a new review.
        this.feed.activity.startActivityForResult(localIntent, 101);
      }
      else
      {
        localIntent = new Intent(this.feed.activity.getApplicationContext(), ReviewRestaurant.class);
        localIntent.putExtra("res_id", this.feedItem.followerCount);
        localIntent.putExtra("REQUEST_CODE", 2333);
        localIntent.putExtra("res_name", this.feedItem.summary);
        localIntent.putExtra("restaurant", this.feedItem.restaurant);
        localIntent.putExtra("user_rating", this.feedItem.rating);
        localIntent.putExtra("source", "fromHome");
        localIntent.putExtra("from_feed", true);
        localIntent.putExtra("trigger_identifier", "feed_tab");
        // Request code 2333 marks a new review; the extra and the call must use the same value.
        this.feed.activity.startActivityForResult(localIntent, 2333);
      }
    }
    else
      AppUtils.showNetworkError(false, this.feed.activity);
  }
}
