/*
 * On tap, opens the menu gallery through the feed adapter with the held photo list and the
 * position fixed when the listener was built.
 */
package com.application.zomato.main.feed;

import android.view.View;

import java.util.ArrayList;

class ShowPhotosClickListener
  implements View.OnClickListener
{
  final FeedAdapter feed;
  final ArrayList photos;
  final int position;

  ShowPhotosClickListener(FeedAdapter feed, ArrayList photos, int position)
  {
    this.feed = feed;
    this.photos = photos;
    this.position = position;
  }

  public void onClick(View view)
  {
    this.feed.openMenuGallery(this.photos, this.position);
  }
}
