package com.application.zomato.main.feed;

import android.content.Intent;

import com.application.zomato.activities.RecommendationsPage;
import com.application.zomato.user.UserPage;
import com.zomato.listeners.IndexValueListener;

/**
 * Handles taps on tagged users in a review: an index opens that user's page, a value opens the
 * tagged-users list.
 */
class TagSelectionListener
  implements IndexValueListener
{
  final FeedAdapter feed;

  TagSelectionListener(FeedAdapter feed)
  {
    this.feed = feed;
  }

  public void onIndexChanged(int paramInt)
  {
    Intent localIntent = new Intent(this.feed.activity, UserPage.class);
    localIntent.putExtra("Source", "Tagging");
    localIntent.putExtra("USERID", paramInt);
    this.feed.activity.startActivity(localIntent);
  }

  public void onValueChanged(Object paramObject)
  {
    Intent localIntent = new Intent(this.feed.activity, RecommendationsPage.class);
    localIntent.putExtra("type", "tagged_users");
    localIntent.putExtra("source", "review");
    // The value must be an Integer review id; any other type throws ClassCastException.
    localIntent.putExtra("reviewId", ((Integer)paramObject).intValue());
    this.feed.activity.startActivity(localIntent);
  }
}
