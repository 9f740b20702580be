/*
 * Opens the menu gallery when an item's image is tapped; plain item taps do nothing.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.widget.ImageView;

import com.zomato.model.Photo2;
import com.zomato.ui.android.CollectionViews.GridClickListener;
import com.zomato.ui.android.CollectionViews.MediaItem;

import java.util.ArrayList;

class CollectionItemListener implements GridClickListener {

  final MenusActivity activity;

  CollectionItemListener(MenusActivity activity) {
    this.activity = activity;
  }

  @Override public void onItemClick(int position, View view) {}

  @Override public void onItemImageClick(int position, View view, ImageView imageView) {
    // Builds a fresh photo list from every section on each tap, in section order, so the tapped
    // position indexes straight into it.
    ArrayList<Photo2> photos = new ArrayList<>();
    for (MediaItem item : activity.sections) {
      photos.add(item.getPhoto());
    }
    activity.openMenuGallery(photos, position, view, 2, imageView);
  }

}
