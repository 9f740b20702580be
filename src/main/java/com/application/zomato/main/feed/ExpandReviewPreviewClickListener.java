/*
 * Opens the review behind a tapped preview by its id, passing true just as
 * ExpandReviewClickListener does, so both taps end in the same call.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class ExpandReviewPreviewClickListener
  implements ClickListener
{
  final Review userReview;
  final FeedAdapter feed;

  ExpandReviewPreviewClickListener(FeedAdapter feed, Review userReview)
  {
    this.feed = feed;
    this.userReview = userReview;
  }

  public void onClick(View view)
  {
    this.feed.openReview(this.userReview.getIdValue(), true);
  }
}
