package com.application.zomato.main.feed;

import android.view.View;

import java.util.ArrayList;

/**
 * Opens the menu gallery at the given position for the photo list.
 */
class ShowPhotosClickListener
  implements View.OnClickListener
{
  final FeedAdapter feed;
  final ArrayList photos;
  final int position;

  ShowPhotosClickListener(FeedAdapter paramFeedAdapter, ArrayList paramArrayList, int paramInt)
  {
    this.feed = paramFeedAdapter;
    this.photos = paramArrayList;
    this.position = paramInt;
  }

  public void onClick(View paramView)
  {
    this.feed.openMenuGallery(this.photos, this.position);
  }
}
