/*
 * Subclasses RestaurantSpan without changes, so a tap opens the current photo's restaurant.
 */
package com.library.zomato.ordering.gallery;

/**
 * The restaurant named in the caption of an Instagram photo: opens the restaurant.
 */
class InstagramUserSpan extends RestaurantSpan {

    InstagramUserSpan(ZGallery gallery) {
        super(gallery);
    }
}
