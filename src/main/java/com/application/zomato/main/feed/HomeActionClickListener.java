/*
 * On tap while online, asks the Home activity to show confirm dialog 1373 for the item's
 * followingCount, unless UploadManager2 reports a review already pending for it. Offline, it shows
 * a network error instead. The review-submit click is tracked in every case.
 */
package com.application.zomato.main.feed;

import android.view.View;

import com.application.zomato.tracking.Analytics;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.main.Home;
import com.application.zomato.upload.UploadManager2;

class HomeActionClickListener
  implements View.OnClickListener
{
  final ItemDetails feedItem;
  final FeedAdapter feed;

  HomeActionClickListener(FeedAdapter feed, ItemDetails feedItem)
  {
    this.feed = feed;
    this.feedItem = feedItem;
  }

  public void onClick(View view)
  {
    if (AppUtils.isNetworkAvailable(this.feed.context))
    {
      if (!UploadManager2.isReviewPending(this.feedItem.followingCount))
      {
        // The cast requires the adapter's activity to be Home; any other activity throws
        // ClassCastException here.
        Home home = (Home)this.feed.activity;
        home.showConfirmDialog(1373, 1, this.feedItem.followingCount);
      }
    }
    else
      AppUtils.showNetworkError(false, this.feed.activity);
    Analytics.trackReviewSubmitClicked(this.feed.context);
  }
}
