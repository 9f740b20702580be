/*
 * Click listener that holds a rating fragment reference. Its onClick does nothing with the click
 * or the fragment.
 */
package com.application.zomato.restaurant;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final RestaurantRatingFragment owner;

    NoOpClickListener2(RestaurantRatingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
