/*
 * Forwards any click to CheckinDetails.toggleFollow on the screen it was built with, whichever
 * view was clicked.
 */
package com.application.zomato.upload;

import android.view.View;

import com.zomato.listeners.ClickListener;

class ActionClickListener implements ClickListener {

    final CheckinDetails details;

    ActionClickListener(CheckinDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.toggleFollow();
    }
}
