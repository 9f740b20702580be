/*
 * Shares a review from the feed. It takes the restaurant from the entry's first subject and the
 * user from its first actor, and hands both with the review to the adapter's shareReview. It then
 * logs "share_review" with the entry's 1-based position. The entry needs at least one subject and
 * one actor.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.UserProfile;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class ShareReviewClickListener
  implements ClickListener
{
  final NewsfeedEntry review;
  final Review userReview;
  final FeedAdapter feed;

  ShareReviewClickListener(FeedAdapter feed, NewsfeedEntry review, Review userReview)
  {
    this.feed = feed;
    this.review = review;
    this.userReview = userReview;
  }

  public void onClick(View view)
  {
    RestaurantDetails restaurant = this.review.getSubjects().get(0).getRestaurant();
    UserProfile user = this.review.getActors().get(0).getUser();
    this.feed.shareReview(this.userReview, restaurant, user);
    this.feed.eventLogger.logEvent("share_review", "", "" + (1 + this.feed.getPosition(this.review)));
  }
}
