/*
 * Forwards a tap on a user snippet to the adapter's onFollowClicked with the user, the snippet and
 * the row position. No state changes here, and the position is the one captured at construction.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.zomato.model2.UserDetails;
import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.Snippets.UserSnippet;

class UserSnippetClickListener
  implements ClickListener
{
  final FeedAdapter feed;
  final UserDetails follower;
  final UserSnippet userSnippet;
  final int position;

  UserSnippetClickListener(FeedAdapter feed, UserDetails follower, UserSnippet userSnippet, int position)
  {
    this.feed = feed;
    this.follower = follower;
    this.userSnippet = userSnippet;
    this.position = position;
  }

  public void onClick(View view)
  {
    this.feed.onFollowClicked(this.follower, this.userSnippet, this.position);
  }
}
