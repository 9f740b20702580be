/*
 * Retries a review upload from a feed card. Online and logged in, it sets up UploadManager2,
 * starts the upload of the held item and switches the card to its in-progress look. Online but
 * logged out, it does nothing. Offline, it shows a network error. In all three cases the retry is
 * reported to Analytics under "feed_tab".
 */
package com.application.zomato.main.feed;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.tracking.Analytics;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.upload.UploadManager2;
import com.zomato.ui.android.IconFonts.IconFont;

class RetryLoadClickListener
  implements View.OnClickListener
{
  final FeedAdapter feed;
  final ItemDetails feedItem;
  final View contentView;
  final View errorView;
  final View shareView;
  final View progressView;
  final TextView errorText;
  final IconFont retryIcon;

  RetryLoadClickListener(FeedAdapter feed, ItemDetails feedItem, View contentView, View errorView, View shareView, View progressView, TextView errorText, IconFont retryIcon)
  {
    this.feed = feed;
    this.feedItem = feedItem;
    this.contentView = contentView;
    this.errorView = errorView;
    this.shareView = shareView;
    this.progressView = progressView;
    this.errorText = errorText;
    this.retryIcon = retryIcon;
  }

  public void onClick(View view)
  {
    if (AppUtils.isNetworkAvailable(this.feed.context))
    {
      if (AppUtils.isLoggedIn(this.feed.context))
      {
        // init gets the application context, while startReviewUpload gets the activity itself;
        // init is called first on each retry.
        UploadManager2.init(this.feed.activity.getApplicationContext());
        UploadManager2.startReviewUpload(this.feedItem, this.feed.activity);
        // Content, error and share views hide, progress and
        // retry icon show.
        this.contentView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.shareView.setVisibility(View.GONE);
        this.progressView.setVisibility(View.VISIBLE);
        this.errorText.setVisibility(View.GONE);
        this.retryIcon.setVisibility(View.VISIBLE);
      }
    }
    else
      AppUtils.showNetworkError(false, this.feed.activity);
    Analytics.retry(this.feed.context, this.feedItem, "feed_tab");
  }
}
