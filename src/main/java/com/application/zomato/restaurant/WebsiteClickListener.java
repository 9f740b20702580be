package com.application.zomato.restaurant;

import android.view.View;

import com.application.zomato.activities.IntentLauncher;

/**
 * Opens the restaurant website in a browser.
 */
class WebsiteClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  WebsiteClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    String url = fragment.restaurant.getWebsite();
    if (!url.startsWith("http://") && !url.startsWith("https://"))
      url = "http://" + url;
    IntentLauncher.openUrl(url, fragment.activity);
  }

}
