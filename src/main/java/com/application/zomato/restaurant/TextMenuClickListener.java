/*
 * Launches TextMenuActivity with the restaurant's text menu list, name, city id and the restaurant
 * itself as extras, then records a menu action and a button tap.
 */
package com.application.zomato.restaurant;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.TextMenuActivity;

class TextMenuClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  TextMenuClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    Intent intent = new Intent(fragment.activity, TextMenuActivity.class);
    intent.putExtra("text_menu_list", fragment.restaurant.getTextMenuList());
    intent.putExtra("name", fragment.restaurant.getName());
    intent.putExtra("city_id", fragment.restaurant.getCityId());
    intent.putExtra("rest", fragment.restaurant);
    // Tracking comes after startActivity, so if launching throws, neither event is recorded.
    fragment.startActivity(intent);
    fragment.trackMenuAction("text_menu", -1);
    fragment.trackButtonTap("opened_text_menu", fragment.triggerIdentifier);
  }

}
