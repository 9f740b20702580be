/*
 * Gson-mapped ad tile holding ad-server ids (category, creative, banner, slot, zone) and display
 * fields, and building two flat string maps of tracking values from them. getTrackingParams takes
 * zone and category from the tile only for bookmarked ads and otherwise from the AdsLocation
 * passed in. getViewParams always uses the tile's own zone and category and fixes slider_position
 * at "2". Both maps are LinkedHashMaps, so their keys come out in the order they were put.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model2.UserRating;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdTile implements Serializable {

    /*
    ** Ad Server Params :
    * */
    @Expose
    @SerializedName("url_path")
    String urlPath;

    @Expose
    @SerializedName("ad_category")
    int adCategory;
    @Expose
    @SerializedName("creative_id")
    int creativeId;
    @Expose
    @SerializedName("banner_id")
    int bannerId;
    @Expose
    @SerializedName("slot_id")
    int slotId;
    @Expose
    @SerializedName("ad_zone_id")
    int adZoneId;

    /*
    ** Fields related to Ad UI
    * */
    @Expose
    @SerializedName("heading_text")
    String headingText;
    @Expose
    @SerializedName("description_text")
    String descriptionText;
    @Expose
    @SerializedName("location_text")
    String locationText;
    @Expose
    @SerializedName("highlight_text")
    String highlightText;
    @Expose
    @SerializedName("entity_id")
    String entityId;
    @Expose
    @SerializedName("entity_type")
    String entityType;
    @Expose
    @SerializedName("image_path")
    String imagePath;
    @Expose
    @SerializedName("longitude")
    String longitude;
    @Expose
    @SerializedName("latitude")
    String latitude;
    @Expose
    @SerializedName("rating")
    UserRating rating;
    @Expose
    @SerializedName("search_param")
    String searchParam;

    /**
     * Wishlist state is kept as the text "true" or "false", which setWishlisted writes through
     * String.valueOf, rather than as a boolean.
     */
    @Expose
    @SerializedName("is_wishlisted")
    String isWishlisted = "false";

    public String getHeadingText() {
        return headingText;
    }

    public String getLocationText() {
        return locationText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getHighlightText() {
        return highlightText;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getSearchParam(){
        return  searchParam;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public UserRating getRating() {
        return rating;
    }

    /**
     * Puts 17 entries, including collection_id set to "". entity_type and entity_id are put as
     * they are, so a tile parsed without them yields null map values, which LinkedHashMap accepts.
     */
    public Map<String, String> getTrackingParams(AdsLocation info, int adIndexPosition, String source, String displayPage, int sliderPosition, int sliderSequence, boolean isBookmarkedAd) {
        Map<String, String> trackingMap = new LinkedHashMap<>(17);

        trackingMap.put("slider_position", String.valueOf(sliderPosition));

        trackingMap.put("slider_sequence", String.valueOf(sliderSequence));

        // ad position in slider
        trackingMap.put("ad_position", String.valueOf(adIndexPosition));

        trackingMap.put("banner_id", String.valueOf(bannerId));
        trackingMap.put("slot_id", String.valueOf(slotId));
        // Example: with isBookmarkedAd true and adZoneId 5 the entry is "5". With false it is
        // info's ads_bzone, or "" when info is null. category_id on the next line follows the same
        // rule.
        trackingMap.put("bzone", isBookmarkedAd ? String.valueOf(adZoneId) : info == null ? "" : String.valueOf(info.getAdsBzone()));
        trackingMap.put("category_id", isBookmarkedAd ? String.valueOf(adCategory) : info == null ? "" : String.valueOf(info.getAdsCategory()));

        trackingMap.put("action", source);
        trackingMap.put("display_page", displayPage);
        trackingMap.put("collection_id", "");
        trackingMap.put("version", "2");

        // tiles details
        trackingMap.put("entity_type", entityType);
        trackingMap.put("entity_id", entityId);
        // Location fields fall back to "" when no AdsLocation is given, and rating falls back to
        // "" when the tile has no rating.
        trackingMap.put("location_id", info == null ? "" : info.getLocationId());
        trackingMap.put("location_type", info == null ? "" : info.getLocationType());
        trackingMap.put("rating", rating == null ? "" : rating.getAggregateRating());

        // "1" exactly when the tile is treated as a bookmarked ad, the same flag that chose the
        // tile's own zone and category above.
        trackingMap.put("isNewAd", isBookmarkedAd ? "1" : "0");

        return trackingMap;
    }

    /**
     * Puts 17 entries; unlike getTrackingParams it adds creative_id and omits collection_id.
     * Location data comes from a SponsoredPlacesSection, and zone and category always come from
     * the tile.
     */
    public Map<String, String> getViewParams(String source, String displayPage, int sliderSequence, boolean isClicked, SponsoredPlacesSection info, int adPosition) {
        Map<String, String> trackingMap = new LinkedHashMap<>(17);

        // slider_position is always "2", whatever the sliderSequence or adPosition passed in.
        trackingMap.put("slider_position", "2");

        trackingMap.put("slider_sequence", String.valueOf(sliderSequence));

        // ad position in slider
        trackingMap.put("ad_position", String.valueOf(adPosition));

        trackingMap.put("banner_id", String.valueOf(bannerId));
        trackingMap.put("slot_id", String.valueOf(slotId));
        trackingMap.put("bzone", String.valueOf(adZoneId));

        trackingMap.put("action", source);
        trackingMap.put("display_page", displayPage);
        trackingMap.put("version", "2");

        // tiles details
        trackingMap.put("entity_type", entityType);
        trackingMap.put("entity_id", entityId);
        trackingMap.put("location_id", info == null ? "" : info.getLocationId());
        trackingMap.put("location_type", info == null ? "" : info.getLocationType());
        trackingMap.put("creative_id", String.valueOf(creativeId));
        trackingMap.put("category_id", String.valueOf(adCategory));
        trackingMap.put("rating", rating == null ? "" : rating.getAggregateRating());

        // Here isNewAd follows the isClicked argument, e.g. true gives "1".
        trackingMap.put("isNewAd", isClicked ? "1" : "0");

        return trackingMap;
    }

    public int getBannerId() {
        return bannerId;
    }

    public int getSlotId() {
        return slotId;
    }

    public void setWishlisted(boolean isWishListed) {
        this.isWishlisted = String.valueOf(isWishListed);
    }

    public String getUrlPath() {
        return urlPath;
    }
}
