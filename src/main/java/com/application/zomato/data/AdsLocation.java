/*
 * Gson-mapped ad placement for one location: its id and type, zone and category ids, an ads count
 * and the category sections that hold the tiles. AdTile.getTrackingParams reads locationId,
 * locationType, adsBzone and adsCategory from it for ads that are not bookmarked. The numeric
 * fields default to 0 and the section list to an empty list when the JSON omits them.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AdsLocation implements Serializable {

    @Expose
    @SerializedName("location_id")
    String locationId;
    @Expose
    @SerializedName("location_type")
    String locationType;
    @Expose
    @SerializedName("ads_count")
    int adsCount = 0;
    @Expose
    @SerializedName("ads_bzone")
    int adsBzone = 0;
    /**
     * Unlike the other zone ids, the subzone is kept as text, with default "0".
     */
    @Expose
    @SerializedName("ads_subzone")
    String adsSubzone = "0";
    @Expose
    @SerializedName("ads_zone")
    int adsZone = 0;
    @Expose
    @SerializedName("ads_category")
    int adsCategory = 0;

    @Expose
    @SerializedName("ad_category_sections")
    ArrayList<AdCategorySection> adCategorySections = new ArrayList<>();

    public String getLocationType() {
        return locationType;
    }

    public String getLocationId() {
        return locationId;
    }

    public int getAdsBzone() {
        return adsBzone;
    }

    public int getAdsCategory() {
        return adsCategory;
    }

    public ArrayList<AdCategorySection> getAdCategorySections() {
        return adCategorySections;
    }
}
