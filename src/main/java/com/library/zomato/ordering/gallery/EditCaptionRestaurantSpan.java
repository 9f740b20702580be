/*
 * Inherits RestaurantSpan unchanged: a click opens the restaurant of the photo currently paged to.
 */
package com.library.zomato.ordering.gallery;

/**
 * The restaurant of an edited "at" caption: opens the restaurant.
 */
class EditCaptionRestaurantSpan extends RestaurantSpan {

    EditCaptionRestaurantSpan(ZGallery gallery) {
        super(gallery);
    }
}
