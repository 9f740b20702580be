/*
 * Takes route results and writes the driving distance plus the ETA subtitle into the restaurant
 * address line, then records a ride impression. It reads and updates fragment state through its
 * parent listener and creates the fragment's UberEstimateHelper on first use. The map image is
 * loaded after every result, including a null one.
 */
package com.application.zomato.restaurant;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.ResultList;
import com.application.zomato.data.RouteLeg;
import com.google.android.gms.maps.model.LatLng;
import com.zomato.android.book.uber.UberEstimateHelper;

class UberEtaTask extends DistanceMatrixTask {

  final String subtitle;
  final UberEtaListener parent;
  /**
   * Whole-minute ETA from the listener, sent along with the impression.
   */
  final int minutes;

  UberEtaTask(UberEtaListener listener, Context context, LatLng start, LatLng end, Boolean shouldConvertToKms, String subtitle, int minutes) {
    super(context, start, end, shouldConvertToKms);
    this.parent = listener;
    this.subtitle = subtitle;
    this.minutes = minutes;
  }

  @Override protected void onStart() {}

  @Override protected void onRoutesReady(ResultList routes) {
    // Skips the address update once the fragment is detached; the map image still loads below.
    if(routes != null && parent.fragment.isAdded()) {
      for(RouteLeg leg : routes.getItems()) {
        // Only DRIVING legs are used; if several match, the text from the last one stays.
        if(leg.getMode().name().equals("DRIVING")) {
          String distance;
          if(parent.fragment.cityInfo.isUseMiles()) {
            // Integer metres divided by 1609: 3218 m gives 2.0 miles and the plural string, and
            // 800 m gives about 0.5 and the singular string.
            double miles = leg.getDistance().intValue() / 1609.0;
            distance = parent.fragment.activity.getResources().getString(miles > 1 ? R.string.miles_away : R.string.mile_away, miles);
          } else {
            // 1500 m gives 1.5 km and the plural string; exactly 1000 m gives 1.0, which is not
            // above 1, so it uses the singular.
            double kms = leg.getDistance().intValue() / 1000.0;
            distance = parent.fragment.activity.getResources().getString(kms > 1 ? R.string.kms_away : R.string.km_away, kms);
          }
          ((TextView) parent.fragment.rootView.findViewById(R.id.rest_addr_distance)).setText(distance + "; " + subtitle);
          parent.fragment.rootView.findViewById(R.id.rest_addr_distance).setVisibility(View.VISIBLE);

          // Created once and then reused for later results.
          if(parent.fragment.uberBookingHelper == null) {
            parent.fragment.uberBookingHelper = new UberEstimateHelper(parent.fragment.activity, new LatLng(parent.fragment.zomatoApp.latitude, parent.fragment.zomatoApp.longitude), new LatLng(parent.fragment.restaurant.getLatitude(), parent.fragment.restaurant.getLongitude()));
          }
          // One impression is recorded for each matching leg.
          parent.fragment.uberBookingHelper.trackImpression(parent.fragment.resId, String.valueOf(minutes));
        }
      }
    }
    parent.fragment.loadMapImage();
  }

}
