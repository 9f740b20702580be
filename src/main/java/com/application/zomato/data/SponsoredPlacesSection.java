/*
 * Gson-mapped sponsored places block for one location: the location type and id, the ad category
 * sections, the bottom text and a see-all flag.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SponsoredPlacesSection implements Serializable {
    @Expose
    @SerializedName("location_type")
    String locationType;

    @Expose
    @SerializedName("location_id")
    String locationId;

    /**
     * There is no default list, so the getter returns null when the key is absent.
     */
    @Expose
    @SerializedName("ad_category_sections")
    ArrayList<AdCategorySection2> adCategorySections;

    @Expose
    @SerializedName("bottom_sponsored_text")
    String bottomSponsoredText;

    @Expose
    @SerializedName("should_show_see_all_places")
    int shouldShowSeeAllPlaces;

    public String getLocationId() {
        return locationId;
    }

    public String getLocationType() {
        return locationType;
    }

    public ArrayList<AdCategorySection2> getAdCategorySections() {
        return adCategorySections;
    }

    public String getBottomSponsoredText() {
        return bottomSponsoredText;
    }

    /**
     * Turns the integer flag into a boolean. Only 1 gives true, so 0, 2 or a missing key (left at
     * 0) all give false.
     */
    public boolean isShouldShowSeeAllPlaces() {
        return (shouldShowSeeAllPlaces == 1);
    }
}
