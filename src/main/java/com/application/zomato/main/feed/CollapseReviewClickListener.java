/*
 * Opens the tapped review by its id through the feed adapter, passing false as the second argument
 * where the two expand listeners pass true.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class CollapseReviewClickListener
  implements ClickListener
{
  final Review userReview;
  final FeedAdapter feed;

  CollapseReviewClickListener(FeedAdapter feed, Review userReview)
  {
    this.feed = feed;
    this.userReview = userReview;
  }

  public void onClick(View view)
  {
    this.feed.openReview(this.userReview.getIdValue(), false);
  }
}
