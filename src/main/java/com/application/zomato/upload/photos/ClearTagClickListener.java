/*
 * Detaches the restaurant from the upload by resetting the fragment's restaurant id to 0, hiding
 * the tapped clear button and emptying the attach text.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class ClearTagClickListener implements View.OnClickListener {
    final TagShareFragment owner;

    ClearTagClickListener(TagShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.restaurantId = 0;
        v.setVisibility(View.GONE);
        owner.views.attachRestaurantText.setText("");
    }
}
