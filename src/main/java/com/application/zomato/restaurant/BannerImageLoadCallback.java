/*
 * Shows a decoded bitmap from the image loader in the fragment's banner image view; decode
 * failures get no handling.
 */
package com.application.zomato.restaurant;

import android.graphics.Bitmap;

import com.zomato.ui.android.image.BitmapLoadTask;

class BannerImageLoadCallback extends BitmapLoadTask {

  final RestaurantPageFragment fragment;

  BannerImageLoadCallback(RestaurantPageFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override protected void onBitmapReady(Bitmap bitmap, int i) {
    // Any throwable from setting the image is printed and swallowed, so it never reaches the
    // loader.
    try {
      fragment.pageViews.bannerImage.setImageBitmap(bitmap);
    } catch(Throwable e) {
      e.printStackTrace();
    }
  }

  @Override protected void onDecodeFailed(int attempts) {

  }

}
