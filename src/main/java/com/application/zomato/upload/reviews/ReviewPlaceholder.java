/*
 * Empty class with no fields or behavior beyond a package-private constructor.
 */
package com.application.zomato.upload.reviews;

class ReviewPlaceholder {
    ReviewPlaceholder() {
    }
}
