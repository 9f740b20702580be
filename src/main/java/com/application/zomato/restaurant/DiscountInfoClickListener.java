/*
 * Shows a cancelable alert with the restaurant's discount details under a titled header, with an
 * OK button that dismisses it.
 */
package com.application.zomato.restaurant;

import android.app.AlertDialog;
import android.view.View;

import com.application.zomato.R;

class DiscountInfoClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  DiscountInfoClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
      // The message comes from the restaurant model; the title and button label come from string
      // resources.
      builder.setCancelable(true).setMessage(fragment.restaurant.getAxisbankDiscountMoreInfo()).setTitle(fragment.activity.getResources().getString(R.string.axis_bank_discount_title)).setPositiveButton(fragment.activity.getString(R.string.small_ok), new DialogDismissListener(this));
      AlertDialog alert = builder.create();
      alert.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
