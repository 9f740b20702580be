/*
 * Behaves exactly like RestaurantSpan, which it subclasses without overriding anything.
 */
package com.library.zomato.ordering.gallery;

/**
 * The restaurant named in a caption refreshed after an edit: opens the restaurant.
 */
class EditRestaurantSpan extends RestaurantSpan {

    EditRestaurantSpan(ZGallery gallery) {
        super(gallery);
    }
}
