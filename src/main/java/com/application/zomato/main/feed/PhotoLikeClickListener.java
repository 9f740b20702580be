/*
 * Toggles the like on a single-photo feed entry. Online, it marks the photo reviewed, writes the
 * new like state into the first object's photo and sends the toggle with the entry's group id.
 * Offline, it shows a network error and resets the social snippet. The logged event carries the
 * entry's 1-based position.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Photo2;

class PhotoLikeClickListener
  implements ClickListener
{
  final FeedAdapter feed;
  final Photo2 photo;
  final NewsfeedEntry review;
  final FeedItemViewHolder holder;

  PhotoLikeClickListener(FeedAdapter feed, Photo2 photo, NewsfeedEntry review, FeedItemViewHolder holder)
  {
    this.feed = feed;
    this.photo = photo;
    this.review = review;
    this.holder = holder;
  }

  public void onClick(View view)
  {
    String eventName = "like_photo";
    if (AppUtils.isNetworkAvailable(this.feed.context))
    {
      // The reviewed mark is not checked first, unlike in PhotoItemClickListener, so every online
      // tap sends a request.
      this.photo.setReviewed(true);
      // 204 removes an existing like, 203 adds one
      int likeType;
      if (this.photo.isLiked())
        likeType = 204;
      else
        likeType = 203;
      eventName = this.photo.isLiked() ? "unlike_photo" : "like_photo";
      // A photo not yet liked gets 203 and is set liked here; a liked one gets 204 and is set
      // unliked.
      this.review.getObjects().get(0).getPhoto().setLiked(likeType == 203);
      UploadManager2.likePhoto(this.photo.getId(), likeType, this.review.getGroupId());
    }
    else
    {
      AppUtils.showNetworkError(false, this.feed.activity);
      this.holder.socialSnippet.setLiked(this.photo.isLiked());
    }
    this.feed.eventLogger.logEvent(eventName, "", "" + (1 + this.feed.getPosition(this.review)));
  }
}
