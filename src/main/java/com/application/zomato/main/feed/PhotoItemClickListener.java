/*
 * Listens on a review's photo row. A long press opens the gallery of the held photo list at the
 * pressed index, and a select toggles that photo's like. Online, the toggle marks the photo
 * reviewed and sends it with no group id. Offline, it shows a network error and redraws the heart
 * icon from the stored state. Both select paths log the row's 1-based position.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.PositionViewListener;
import com.zomato.model.Review;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

class PhotoItemClickListener
  implements PositionViewListener
{
  final FeedAdapter feed;
  final Review userReview;
  final int position;
  final ArrayList photos;

  PhotoItemClickListener(FeedAdapter feed, Review userReview, int position, ArrayList photos)
  {
    this.feed = feed;
    this.userReview = userReview;
    this.position = position;
    this.photos = photos;
  }

  public void onItemLongPressed(int index, View view)
  {
    this.feed.openPhotoGallery(this.photos, index);
  }

  public void onItemSelected(int index, View view)
  {
    String eventName = "like_photo";
    if (AppUtils.isNetworkAvailable(this.feed.context))
    {
      // The photo is read from userReview.getPhotos(), while a long press uses the list given at
      // construction. A photo already marked reviewed sends nothing and logs the default
      // "like_photo".
      if (!this.userReview.getPhotos().get(index).isReviewed())
      {
        this.userReview.getPhotos().get(index).setReviewed(true);
        // 204 removes an existing like, 203 adds one
        int likeType = this.userReview.getPhotos().get(index).isLiked() ? 204 : 203;
        eventName = this.userReview.getPhotos().get(index).isLiked() ? "unlike_photo" : "like_photo";
        UploadManager2.likePhoto(this.userReview.getPhotos().get(index).getId(), likeType, null);
      }
    }
    else
    {
      AppUtils.showNetworkError(false, this.feed.activity);
      // The view is cast to IconFont, so this listener must sit on such a view or the call throws.
      UiUtils.setHeartIcon(this.userReview.getPhotos().get(index).isLiked(), this.feed.getContext(), (IconFont)view, Boolean.valueOf(false));
    }
    this.feed.eventLogger.logEvent(eventName, "", "" + (1 + this.position));
  }
}
