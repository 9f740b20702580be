/*
 * One origin-destination cell of a distance matrix, holding a DistanceValue and a DurationValue;
 * either is null when its key is absent.
 */
package com.application.zomato.data.distance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DistanceElement {
    @Expose
    @SerializedName("distance")
    private DistanceValue distance;

    @Expose
    @SerializedName("duration")
    private DurationValue duration;

    public DistanceValue getDistance() {
        return distance;
    }

    public DurationValue getDuration() {
        return duration;
    }
}
