/*
 * A click calls openLikes on the check-in details screen, whichever view was clicked.
 */
package com.application.zomato.upload;

import android.view.View;

import com.zomato.listeners.ClickListener;

class RetryClickListener implements ClickListener {

    final CheckinDetails details;

    RetryClickListener(CheckinDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.openLikes();
    }
}
