/*
 * Detaches the restaurant from the photo being tagged. It resets the tagging screen's restaurant
 * id and name, hides the clicked clear control and empties the attach-to-restaurant label.
 */
package com.application.zomato.gallery;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;

class ClearRestaurantClickListener implements View.OnClickListener {
    final ZPhotoTagging tagging;

    ClearRestaurantClickListener(ZPhotoTagging photoTagging) {
        this.tagging = photoTagging;
    }

    @Override
    public void onClick(View clickedView)
    {
        // Zero with an empty name is the state this code uses for no restaurant chosen.
        this.tagging.restaurantId = 0;
        this.tagging.restaurantName = "";
        clickedView.setVisibility(View.GONE);
        ((TextView)this.tagging.findViewById(R.id.attach_to_restaurant)).setText("");
    }
}
