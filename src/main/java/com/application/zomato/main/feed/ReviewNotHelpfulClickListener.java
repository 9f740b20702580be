package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.data.NewsfeedEntry;
import com.zomato.listeners.ClickListener;

/**
 * Opens the gallery for the entry's first object photo with code 201.
 */
class ReviewNotHelpfulClickListener
  implements ClickListener
{
  final FeedAdapter feed;
  final NewsfeedEntry review;

  ReviewNotHelpfulClickListener(FeedAdapter feed, NewsfeedEntry review)
  {
    this.feed = feed;
    this.review = review;
  }

  public void onClick(View view)
  {
    this.feed.openGallery(this.review.getObjects().get(0).getPhoto().getId(), true, 201);
  }
}
