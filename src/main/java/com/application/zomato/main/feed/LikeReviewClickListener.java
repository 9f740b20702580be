/*
 * Toggles the like on a review in the feed. Online, it sets the review's flag, picks the type and
 * event name from the like state before the change, and sends the toggle with the entry's group
 * id. Offline, it shows a network error and resets the social snippet. Either way an event is
 * logged with the entry's 1-based position.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class LikeReviewClickListener
  implements ClickListener
{
  final FeedAdapter feed;
  final Review userReview;
  final NewsfeedEntry review;
  final FeedItemViewHolder holder;

  LikeReviewClickListener(FeedAdapter feed, Review userReview, NewsfeedEntry review, FeedItemViewHolder holder)
  {
    this.feed = feed;
    this.userReview = userReview;
    this.review = review;
    this.holder = holder;
  }

  public void onClick(View view)
  {
    String eventName = "like_review";
    if (AppUtils.isNetworkAvailable(this.feed.context))
    {
      // While the flag is set, taps send nothing and log the default "like_review".
      if (!this.userReview.isFlagged())
      {
        this.userReview.setFlagged(true);
        // 104 removes an existing like, 103 adds one
        int thanksType;
        if (this.userReview.isLikedByUser())
          thanksType = 104;
        else
          thanksType = 103;
        eventName = this.userReview.isLikedByUser() ? "unlike_review" : "like_review";
        UploadManager2.updateReviewThanks(this.userReview.getIdValue(), thanksType, this.review.getGroupId());
      }
    }
    else
    {
      AppUtils.showNetworkError(false, this.feed.activity);
      this.holder.socialSnippet.setLiked(this.userReview.isLikedByUser());
    }
    // The position comes from the adapter's lookup of the entry at click time, plus one.
    this.feed.eventLogger.logEvent(eventName, "", "" + (1 + this.feed.getPosition(this.review)));
  }
}
