/*
 * Click listener bound to one restaurant at construction; a tap asks the account fragment to start
 * a call for that restaurant.
 */
package com.application.zomato.main;

import android.view.View;

import com.library.zomato.ordering.data.Restaurant;

class InfoClickListener implements View.OnClickListener {
    final MyAccountFragment fragment;
    final Restaurant restaurant;

    InfoClickListener(MyAccountFragment myAccountFragment, Restaurant restaurant) {
        this.fragment = myAccountFragment;
        this.restaurant = restaurant;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startCall(this.restaurant);
    }
}
