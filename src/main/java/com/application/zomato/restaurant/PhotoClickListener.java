/*
 * Opens the photo gallery at the tapped position, then tracks the tap as opened_photo from the
 * banner.
 */
package com.application.zomato.restaurant;

import com.application.zomato.restaurant.photos.PhotoClickCallback;

class PhotoClickListener implements PhotoClickCallback {

  final RestaurantPageFragment fragment;

  PhotoClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onPhotoClick(int position) {
    fragment.openPhotoGallery(position);
    fragment.trackButtonTap("opened_photo", "banner");
  }

}
