/*
 * On click, opens the restaurant picker from the tagging screen with startActivityForResult, using
 * that screen's restaurantRequestCode. The picker's answer is therefore delivered to the tagging
 * activity's onActivityResult under that code.
 */
package com.application.zomato.gallery;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.ChooseRestaurantForPhoto;

class ChooseRestaurantClickListener implements View.OnClickListener {
    final ZPhotoTagging tagging;

    ChooseRestaurantClickListener(ZPhotoTagging photoTagging) {
        this.tagging = photoTagging;
    }

    @Override
    public void onClick(View clickedView)
    {
        Intent intent = new Intent(this.tagging, ChooseRestaurantForPhoto.class);
        intent.putExtra("source", "GalleryTag");
        this.tagging.startActivityForResult(intent, this.tagging.restaurantRequestCode);
    }
}
