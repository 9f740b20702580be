/*
 * Adds nothing of its own to RestaurantPageSpan; it passes the gallery and photo position straight
 * through.
 */
package com.application.zomato.gallery;

/**
 * The restaurant name in a caption that names only the restaurant: opens its page, or goes back
 * when the gallery was opened from that page.
 */
class RestaurantLinkSpan4 extends RestaurantPageSpan {

    RestaurantLinkSpan4(ZGallery zGallery, int position) {
        super(zGallery, position);
    }
}
