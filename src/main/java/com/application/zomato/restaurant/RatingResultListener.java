/*
 * Receives a rating outcome: either a failure value or a wrapped success result.
 */
package com.application.zomato.restaurant;

public interface RatingResultListener {
    void onRatingFailed(RatingValue ratingValue);

    void onRatingSucceeded(ResultWrapper resultWrapper);
}
