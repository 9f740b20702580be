/*
 * Gson-mapped single entry of a collection: entity type and ids, a restaurant, review, search and
 * featured text, a count and flags, plus a builder for tracking values. Most fields default to ""
 * or 0 and the restaurant to a fresh RestaurantDetails, so an omitted JSON key still leaves a
 * usable value.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class CollectionItem implements Serializable, Cloneable {
    @Expose
    @SerializedName("entity_type")
    String entityType = "";
    @Expose
    @SerializedName("review_str")
    String reviewStr = "";
    @Expose
    @SerializedName("search_param")
    String searchParam = "";
    @Expose
    @SerializedName("entity_ids")
    String entityIds = "";
    @Expose
    @SerializedName("count")
    int count = 0;
    @Expose
    @SerializedName("featured")
    int featured = 0;
    @Expose
    @SerializedName("featured_text")
    String featuredText = "";
    /**
     * Starts as a fresh object, though setRestaurant or JSON null can still make it null;
     * getCollectionParams checks for that.
     */
    @Expose
    @SerializedName("restaurant")
    RestaurantDetails restaurant = new RestaurantDetails();
    @Expose
    @SerializedName("banner_id")
    int bannerId;
    @Expose
    @SerializedName("big_tile")
    int bigTile = 0;

    public RestaurantDetails getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(RestaurantDetails restaurant) {
        this.restaurant = restaurant;
    }

    public void setFeaturedText(String featuredText) {
        this.featuredText = featuredText;
    }

    /**
     * Only exactly 1 counts as featured; setFeatured writes only 0 or 1.
     */
    public boolean isFeatured() {
        return featured == 1;
    }

    public void setFeatured(boolean featured) {
        if (featured) this.featured = 1;
        else this.featured = 0;
    }

    public String getSearchParam(){
        return  searchParam;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    public void setReviewStr(String revStr) {
        this.reviewStr = revStr;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String type) {
        this.entityType = type;
    }

    public void setEntityIds(String ids) {
        this.entityIds = ids;
    }

    public String getEntityIds() {
        return this.entityIds;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * Shallow copy: the clone shares the same RestaurantDetails instance.
     */
    @Override
    protected Object clone() {
        Object o;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new Object();
        }
        return o;
    }

    // tracking
    public Map<String, String> getCollectionParams(int collectionId, int position, String displayPage, boolean isNewAd) {
        Map<String, String> trackingMap = new LinkedHashMap<>(12);
        // A bannerId of 0 becomes "" rather than "0", e.g. 0 gives "" and 42 gives "42".
        trackingMap.put("banner_id", bannerId == 0 ? "" : String.valueOf(bannerId));
        trackingMap.put("ad_position", String.valueOf(position));
        // display_page is always "collection"; the displayPage argument is stored under "action"
        // instead.
        trackingMap.put("display_page", "collection");
        trackingMap.put("action", displayPage);
        trackingMap.put("collection_id", String.valueOf(collectionId));
        // Empty when either the restaurant or its user rating is null; otherwise the aggregate
        // rating text.
        trackingMap.put("rating", this.restaurant == null ? "" : this.restaurant.getUserRating() == null ? "" : this.restaurant.getUserRating().getAggregateRating());
        trackingMap.put("isNewAd", isNewAd ? "1" : "0");
        trackingMap.put("version", "2");
        // Slider values are fixed at "1" and the ad-server ids are always empty for collection
        // items.
        trackingMap.put("slider_position", "1");
        trackingMap.put("slider_sequence", "1");
        trackingMap.put("bzone", "");
        trackingMap.put("slot_id", "");
        trackingMap.put("category_id", "");
        trackingMap.put("subzone_id", "");

        return trackingMap;

    }

}
