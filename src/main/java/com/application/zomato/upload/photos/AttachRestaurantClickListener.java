/*
 * Forwards a tap on the attach-restaurant text to the owning fragment's callback, and does nothing
 * while no callback is set.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class AttachRestaurantClickListener implements View.OnClickListener {
    final TagShareFragment owner;

    AttachRestaurantClickListener(TagShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onAttachRestaurant();
        }
    }
}
