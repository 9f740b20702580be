/*
 * Fades the share card out over 200 milliseconds. ShareCardFadeOutListener then reports the card's
 * current screen position as selected, where DismissCardFadeOutListener reports it as removed.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.smartCards.SmartShareCardView;
import com.zomato.listeners.ClickListener;

class ShareCardDismissClickListener
  implements ClickListener
{
  final SmartShareCardView cardView;
  final FeedAdapter feed;

  ShareCardDismissClickListener(FeedAdapter feed, SmartShareCardView cardView)
  {
    this.feed = feed;
    this.cardView = cardView;
  }

  public void onClick(View view)
  {
    this.cardView.animate().alpha(0.0F).setDuration(200).setListener(new ShareCardFadeOutListener(this));
  }
}
