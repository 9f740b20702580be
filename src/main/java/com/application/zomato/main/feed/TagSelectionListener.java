/*
 * Routes taps on users tagged in a review. An index change opens UserPage for that user id with
 * source "Tagging". A value change opens RecommendationsPage listing the users tagged in the
 * review whose id is that value.
 */
package com.application.zomato.main.feed;

import android.content.Intent;

import com.application.zomato.activities.RecommendationsPage;
import com.application.zomato.user.UserPage;
import com.zomato.listeners.IndexValueListener;

class TagSelectionListener
  implements IndexValueListener
{
  final FeedAdapter feed;

  TagSelectionListener(FeedAdapter feed)
  {
    this.feed = feed;
  }

  public void onIndexChanged(int userId)
  {
    Intent intent = new Intent(this.feed.activity, UserPage.class);
    intent.putExtra("Source", "Tagging");
    intent.putExtra("USERID", userId);
    this.feed.activity.startActivity(intent);
  }

  public void onValueChanged(Object value)
  {
    Intent intent = new Intent(this.feed.activity, RecommendationsPage.class);
    intent.putExtra("type", "tagged_users");
    intent.putExtra("source", "review");
    // The value must be an Integer: anything else throws ClassCastException, and null throws
    // NullPointerException.
    intent.putExtra("reviewId", ((Integer)value).intValue());
    this.feed.activity.startActivity(intent);
  }
}
