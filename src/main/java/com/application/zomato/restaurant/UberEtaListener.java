/*
 * Picks the ride product with the shortest wait, turns it into a whole-minute ETA message and
 * starts an UberEtaTask for the driving distance from the user's location to the restaurant.
 * Nothing is done once the fragment is detached, paused or destroyed, and any exception is logged
 * to Crashlytics rather than thrown.
 */
package com.application.zomato.restaurant;

import com.application.zomato.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.zomato.android.book.uber.UberProduct;
import com.zomato.listeners.ActionCallback;

import java.util.ArrayList;

class UberEtaListener implements ActionCallback {

  final RestaurantPageFragment fragment;

  UberEtaListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onDataReceived(Object data) {
    try {
      // Stops here if the page is no longer on screen.
      if(fragment.activity == null || !fragment.isPageResumed || !fragment.isAdded() || fragment.isDestroyed) return;
      ArrayList<UberProduct> eta = (ArrayList<UberProduct>) data;
      if(eta != null && !eta.isEmpty()) {
        UberProduct fastest = eta.get(0);
        // A linear scan with a strict comparison, so on a tie the earlier product is kept.
        for(UberProduct product : eta) fastest = product.getSeconds() < fastest.getSeconds() ? product : fastest;
        // Integer division truncates: 150 seconds gives 2 minutes, and 90 seconds gives 1 and the
        // singular string.
        int minutes = fastest.getSeconds() / 60;
        String etaMessage = fragment.activity.getResources().getString(R.string.ride_there_with_uber_plural, minutes);
        if(minutes == 1) etaMessage = fragment.activity.getResources().getString(R.string.ride_there_with_uber_singular, minutes);
        // Distances are converted to kilometres unless the city uses miles.
        UberEtaTask task = new UberEtaTask(this, fragment.activity, new LatLng(fragment.zomatoApp.latitude, fragment.zomatoApp.longitude), new LatLng(fragment.restaurant.getLatitude(), fragment.restaurant.getLongitude()), !fragment.cityInfo.isUseMiles(), etaMessage, minutes);
        task.start();
      }
    } catch(Exception e) {
      Crashlytics.logException(e);
    }
  }

  @Override public void onComplete() {}

  @Override public void onCancel() {}

}
