/*
 * Holds an integer rating, with an empty comment by default.
 */
package com.application.zomato.restaurant;

public class RatingValue {
    private String comment = "";
    private int rating;

    public RatingValue(int rating) {
        this.rating = rating;
    }
}
