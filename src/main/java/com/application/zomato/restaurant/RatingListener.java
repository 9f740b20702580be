/*
 * Callback for a rating panel: the panel closed, or its rating changed to a new value.
 */
package com.application.zomato.restaurant;

public interface RatingListener {
    void onClose();

    void onRatingChanged(double d);
}
