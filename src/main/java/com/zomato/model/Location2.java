/*
 * Gson-mapped location block of a restaurant. Restaurant2 owns one instance and reads and writes
 * these public fields directly, parsing the text coordinates into doubles and reading null or
 * empty text as 0.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location2 implements Serializable {

    @Expose @SerializedName("address") public String address = "";
    @Expose @SerializedName("city") public String city = "";
    @Expose @SerializedName("locality") public String locality;
    /**
     * Coordinates are kept as text, defaulting to "0", so getLatitude and getLongitude give 0.0
     * unless the JSON supplies a value.
     */
    @Expose @SerializedName("latitude") public String latitude = "0";
    @Expose @SerializedName("longitude") public String longitude = "0";
    @Expose @SerializedName("city_id") public int cityId;
    @Expose @SerializedName("country_id") public int countryId;

}
