/*
 * Click handler that opens the restaurant at the index captured at creation, through the details
 * screen's openRestaurant.
 */
package com.application.zomato.upload;

import android.view.View;

import com.zomato.listeners.ClickListener;

class IndexClickListener implements ClickListener {
    final CheckinDetails details;
    final int index;

    IndexClickListener(CheckinDetails checkinDetails, int index) {
        details = checkinDetails;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
		details.openRestaurant(index);
	}
}
