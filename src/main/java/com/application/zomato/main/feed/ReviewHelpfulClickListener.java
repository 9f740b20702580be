package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.NewsfeedEntry;
import com.zomato.listeners.ClickListener;

/**
 * Opens the gallery for the entry's first object photo with code 200.
 */
class ReviewHelpfulClickListener
  implements ClickListener
{
  final NewsfeedEntry review;
  final FeedAdapter feed;

  ReviewHelpfulClickListener(FeedAdapter feed, NewsfeedEntry review)
  {
    this.feed = feed;
    this.review = review;
  }

  public void onClick(View view)
  {
    this.feed.openGallery(this.review.getObjects().get(0).getPhoto().getId(), true, 200);
  }
}
