/*
 * An immutable value built once through its constructor; only the mode and the numeric distance
 * can be read back.
 */
package com.application.zomato.data;

import java.io.Serializable;

/**
 * One route to a restaurant by a travel mode, with the distance (metres) and duration (seconds)
 * as values and as display text.
 */
public class RouteLeg implements Serializable {

    private final TravelMode mode;
    private final String distanceText;
    private final String durationText;
    /**
     * The distance and duration are boxed, so they can hold null. getDistance then returns null,
     * and unboxing that value would throw.
     */
    private final Integer distance;
    private final Integer duration;

    public RouteLeg(TravelMode mode, String distanceText, String durationText, Integer distance, Integer duration) {
        this.mode = mode;
        this.distanceText = distanceText;
        this.durationText = durationText;
        this.distance = distance;
        this.duration = duration;
    }

    public TravelMode getMode() {
        return mode;
    }

    public Integer getDistance() {
        return distance;
    }
}
