/*
 * Opens the report-error flow, then tracks the tap with the fragment's trigger identifier.
 */
package com.application.zomato.restaurant;

import android.view.View;

class ReportErrorClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  ReportErrorClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.openReportError();
    fragment.trackButtonTap("start_reporting_error", fragment.triggerIdentifier);
  }

}
