/*
 * Gson model of a search's majority subzone. JSON keys are mapped through @SerializedName, and the
 * coordinates are kept as strings.
 */
package com.application.zomato.searchLegacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MajoritySubzone implements Serializable{

    /**
     * With a no-arg constructor, Gson runs the field initializers, so absent keys keep these
     * defaults: empty text, zero ids and "0" coordinates.
     */
    @SuppressWarnings("unused")
    public MajoritySubzone(){}

    @Expose
    @SerializedName("name_verbose")
    String nameVerbose = "";

    @Expose
    @SerializedName("name")
    String name = "";

    @Expose
    @SerializedName("id")
    int subzoneId = 0;

    @Expose
    @SerializedName("param")
    String param = "";

    @Expose
    @SerializedName("city_id")
    int cityId = 0;

    @Expose
    @SerializedName("city_name")
    String cityName = "";

    @Expose
    @SerializedName("zone_id")
    int zoneId = 0;

    @Expose
    @SerializedName("latitude")
    String latitude = "0";

    @Expose
    @SerializedName("longitude")
    String longitude = "0";

    public String getNameVerbose() {
        return nameVerbose;
    }
}
