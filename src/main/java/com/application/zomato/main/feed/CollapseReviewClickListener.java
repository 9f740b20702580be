package com.application.zomato.main.feed;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

/**
 * Opens the review by id with the flag false, the opposite of the expand listeners.
 */
class CollapseReviewClickListener
  implements ClickListener
{
  final Review userReview;
  final FeedAdapter feed;

  CollapseReviewClickListener(FeedAdapter paramFeedAdapter, Review paramReview)
  {
    this.feed = paramFeedAdapter;
    this.userReview = paramReview;
  }

  public void onClick(View paramView)
  {
    this.feed.openReview(this.userReview.getIdValue(), false);
  }
}
