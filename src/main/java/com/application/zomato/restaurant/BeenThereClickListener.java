/*
 * Decides what a tap on the been-there button does, using the fragment's state. Login is checked
 * before connectivity, so a logged-out user is sent to login even offline. Offline, the mark is
 * not toggled; instead the button gets the fragment's overlay and a short no-internet toast.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.commons.utils.ResourceUtils;

/**
 * The been-there button: toggles the mark for a logged-in user with a connection; logged-out users
 * are sent to login.
 */
class BeenThereClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  BeenThereClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    if (AppUtils.isLoggedIn(fragment.activityContext)) {
      if (AppUtils.isNetworkAvailable(fragment.activity)) {
        // Passes the fragment's current restaurant; the toggling itself is done by the fragment.
        fragment.toggleBeenThere(fragment.restaurant);
      } else {
        fragment.showOverlay(fragment.pageViews.beenThereButton);
        Toast.makeText(fragment.activity, ResourceUtils.getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
      }
    } else {
      AppUtils.openLogin(false, fragment.activity);
    }
  }

}
