/*
 * One row of the matrix. The elements list starts empty, so a row without an elements key yields
 * no cells rather than null.
 */
package com.application.zomato.data.distance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DistanceRow {
    @Expose
    @SerializedName("elements")
    private List<DistanceElement> elements = new ArrayList<DistanceElement>();

    public List<DistanceElement> getElements() {
        return elements;
    }
}
