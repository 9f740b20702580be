/*
 * Toggles the restaurant's been-there flag for logged-in users with network; offline users get an
 * overlay and a no-internet toast, and logged-out users are sent to login.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.commons.utils.ResourceUtils;

class ShareClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  ShareClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    if (AppUtils.isLoggedIn(fragment.activityContext)) {
      if (AppUtils.isNetworkAvailable(fragment.activity)) {
        fragment.toggleBeenThere(fragment.restaurant);
      } else {
        // Offline, the overlay on the been-there button and the toast take the place of the
        // toggle.
        fragment.showOverlay(fragment.pageViews.beenThereButton);
        Toast.makeText(fragment.activity, ResourceUtils.getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
      }
    } else {
      AppUtils.openLogin(false, fragment.activity);
    }
  }

}
