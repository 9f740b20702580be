/*
 * Adds no behaviour of its own; every click and drawing rule comes from RestaurantSpan.
 */
package com.library.zomato.ordering.gallery;

/**
 * The restaurant named in the caption of a photo the app itself added: opens the restaurant.
 */
class ZomatoSpan extends RestaurantSpan {

    ZomatoSpan(ZGallery gallery) {
        super(gallery);
    }
}
