/*
 * Forwards a click on its view to the check-in screen, which then starts location detection; the
 * listener keeps no other state.
 */
package com.application.zomato.activities;

import android.view.View;

class ChooseRestaurantClickListener
    implements android.view.View.OnClickListener
{

    final ChooseRestaurantForCheckin checkin;

    ChooseRestaurantClickListener(ChooseRestaurantForCheckin checkin)
    {
        this.checkin = checkin;
    }

    public void onClick(View view)
    {
        checkin.startLocationDetection();
    }
}
