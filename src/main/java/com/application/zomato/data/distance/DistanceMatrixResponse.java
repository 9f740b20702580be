/*
 * Top-level Gson mapping of a distance matrix reply: address lists for origins and destinations,
 * plus rows of DistanceRow that each hold DistanceElement cells. Only rows has a getter; all three
 * lists start empty rather than null.
 */
package com.application.zomato.data.distance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DistanceMatrixResponse {
    @Expose
    @SerializedName("destination_addresses")
    private List<String> destinationAddresses = new ArrayList<String>();

    @Expose
    @SerializedName("origin_addresses")
    private List<String> originAddresses = new ArrayList<String>();

    @Expose
    @SerializedName("rows")
    private List<DistanceRow> rows = new ArrayList<DistanceRow>();

    public List<DistanceRow> getRows() {
        return rows;
    }
}
