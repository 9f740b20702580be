/*
 * Fades the share card out over 200 milliseconds on tap; DismissCardFadeOutListener then finds the
 * card's current place on screen and reports it to the feed's listener as removed.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.smartCards.SmartShareCardView;
import com.zomato.listeners.ClickListener;

class DismissCardClickListener
  implements ClickListener
{
  final FeedAdapter feed;
  final SmartShareCardView cardView;

  DismissCardClickListener(FeedAdapter feed, SmartShareCardView cardView)
  {
    this.feed = feed;
    this.cardView = cardView;
  }

  public void onClick(View view)
  {
    this.cardView.animate().alpha(0.0F).setDuration(200).setListener(new DismissCardFadeOutListener(this));
  }
}
