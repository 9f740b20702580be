/*
 * On tap, asks the adapter to open the profile for the held user id. It then logs
 * "visited_user_profile" with the row position plus one, so row 0 logs "1".
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.zomato.listeners.ClickListener;

class VisitUserProfileClickListener
  implements ClickListener
{
  final FeedAdapter feed;
  final int userId;
  final int position;

  VisitUserProfileClickListener(FeedAdapter feed, int userId, int position)
  {
    this.feed = feed;
    this.userId = userId;
    this.position = position;
  }

  public void onClick(View view)
  {
    this.feed.navigateToUser(this.userId);
    this.feed.eventLogger.logEvent("visited_user_profile", "", "" + (1 + this.position));
  }
}
