package com.application.zomato.main.feed;

import android.view.View;

import com.zomato.listeners.ClickListener;

/**
 * Opens a user's profile and logs the visit with a one-based position.
 */
class VisitUserProfileClickListener
  implements ClickListener
{
  final FeedAdapter feed;
  final int userId;
  final int position;

  VisitUserProfileClickListener(FeedAdapter paramFeedAdapter, int paramInt1, int paramInt2)
  {
    this.feed = paramFeedAdapter;
    this.userId = paramInt1;
    this.position = paramInt2;
  }

  public void onClick(View paramView)
  {
    this.feed.navigateToUser(this.userId);
    this.feed.eventLogger.logEvent("visited_user_profile", "", "" + (1 + this.position));
  }
}
