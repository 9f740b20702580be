/*
 * Click listener that sends the user to city selection by calling Home's navigateToSelectCity.
 */
package com.application.zomato.main;

import android.view.View;

class SelectCityClickListener implements View.OnClickListener {
    final Home home;

    SelectCityClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        this.home.navigateToSelectCity();
    }
}
