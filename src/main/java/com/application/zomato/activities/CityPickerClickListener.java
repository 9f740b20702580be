/*
 * Opens the city list by passing each click straight to showCityList on the check-in screen.
 */
package com.application.zomato.activities;

import android.view.View;

class CityPickerClickListener implements View.OnClickListener {
    final ChooseRestaurantForCheckin checkinScreen;

    CityPickerClickListener(ChooseRestaurantForCheckin checkinScreen) {
        this.checkinScreen = checkinScreen;
    }

    public void onClick(View view) {
        checkinScreen.showCityList(view);
    }
}
