/*
 * Turns a grid image tap into a gallery launch, rebuilding the photo list from the activity's
 * sections on every tap.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.widget.ImageView;

import com.zomato.model.Photo2;
import com.zomato.ui.android.CollectionViews.GridClickListener;
import com.zomato.ui.android.CollectionViews.MediaItem;

import java.util.ArrayList;

/**
 * Tap on a page in the menu grid: opens the gallery at that page, with the pages in grid order.
 */
class MenuPhotoClickListener implements GridClickListener {

  final MenuSeeMoreActivity activity;

  MenuPhotoClickListener(MenuSeeMoreActivity activity) {
    this.activity = activity;
  }

  /**
   * Plain taps on a grid cell do nothing; only a tap on the image opens the gallery.
   */
  @Override public void onItemClick(int position, View view) {}

  @Override public void onItemImageClick(int position, View view, ImageView imageView) {
    // Photos are collected in the order of activity.sections, so the grid position indexes the
    // same page in this list.
    ArrayList<Photo2> photos = new ArrayList<>();
    for (MediaItem item : activity.sections) {
      photos.add(item.getPhoto());
    }
    activity.openMenuGallery(photos, position, view, 2, imageView);
  }

}
