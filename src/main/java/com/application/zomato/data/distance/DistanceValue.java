/*
 * Distance pair read from JSON as a text form and a numeric value; value is an Integer, so an
 * absent key leaves it null, not 0.
 */
package com.application.zomato.data.distance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DistanceValue {
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("value")
    private Integer value;

    public String getText() {
        return text;
    }

    public Integer getValue() {
        return value;
    }
}
