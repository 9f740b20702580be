/*
 * Adds nothing to RestaurantSpan; a click reads the pager's current photo when tapped.
 */
package com.library.zomato.ordering.gallery;

/**
 * The app name in the caption of a photo the app itself added: opens the restaurant of the photo.
 */
class AppNameSpan extends RestaurantSpan {

    AppNameSpan(ZGallery gallery) {
        super(gallery);
    }
}
