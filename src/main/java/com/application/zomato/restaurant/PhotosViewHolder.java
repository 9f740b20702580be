/*
 * Holds the four photo slots of the photos snippet, each a container layout with a rounded image,
 * plus a "more" text view. The constructor stores only the owner, and all other fields are
 * assigned elsewhere.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.ui.android.TextViews.ZTextView;

class PhotosViewHolder {
    View layoutFour;
    View layoutOne;
    View layoutThree;
    View layoutTwo;
    RoundedImageView imageFour;
    RoundedImageView imageOne;
    RoundedImageView imageThree;
    RoundedImageView imageTwo;
    ZTextView moreText;
    final ZRestaurantPhotosSnippet owner;

    PhotosViewHolder(ZRestaurantPhotosSnippet owner) {
        this.owner = owner;
    }
}
