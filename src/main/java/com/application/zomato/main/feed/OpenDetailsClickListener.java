/*
 * On tap, passes the review's external URL and the feed adapter's activity to
 * IntentLauncher.openUrl. The URL is not checked here, so any value goes straight through.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.activities.IntentLauncher;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class OpenDetailsClickListener
  implements ClickListener
{
  final FeedAdapter feed;
  final Review userReview;

  OpenDetailsClickListener(FeedAdapter feed, Review userReview)
  {
    this.feed = feed;
    this.userReview = userReview;
  }

  public void onClick(View view)
  {
    IntentLauncher.openUrl(this.userReview.getExternalUrl(), this.feed.activity);
  }
}
