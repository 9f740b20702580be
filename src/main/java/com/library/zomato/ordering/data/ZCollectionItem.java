/*
 * Serializable entry in a collection: a Restaurant plus the collection's entity type, review
 * string, search parameter, id string, count and featured state. The constructor creates an empty
 * Restaurant, so getRestaurant returns non-null until setRestaurant stores null. Each string
 * starts as empty text, the count as 0 and featured as false.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class ZCollectionItem implements Serializable {
    Restaurant restaurant;
    private String collectionEntityType = "";
    private String collectionReviewString = "";
    private String collectionSearchParam = "";
    /**
     * The ids are kept as one string and nothing here splits or counts them. collectionCount is
     * set separately and is not derived from this string.
     */
    private String collectionIds = "";
    private int collectionCount = 0;
    /**
     * featured and featuredText are each reachable through two accessor pairs:
     * isFeatured/isCollectionFeatured and getFeaturedText/getCollectionFeaturedText, with matching
     * setters. Both names of a pair touch the same field, so setCollectionFeatured(true) makes
     * isFeatured() return true.
     */
    private boolean featured = false;
    private String featuredText = "";

    public ZCollectionItem(){
        restaurant = new Restaurant();
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public String getFeaturedText() {
        return featuredText;
    }

    public void setFeaturedText(String featuredText) {
        this.featuredText = featuredText;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isCollectionFeatured() {
        return featured;
    }

    public void setCollectionFeatured(boolean featured) {
        this.featured = featured;
    }

    public String getCollectionFeaturedText() {
        return featuredText;
    }

    public void setCollectionFeaturedText(String featuredText) {
        this.featuredText = featuredText;
    }

    public String getCollectionSearchParam() {
        return collectionSearchParam;
    }

    public void setCollectionSearchParam(String collectionSearchParam) {
        this.collectionSearchParam = collectionSearchParam;
    }

    public String getCollectionReviewString() {
        return collectionReviewString;
    }

    public void setCollectionReviewString(String collectionReviewString) {
        this.collectionReviewString = collectionReviewString;
    }

    public String getCollectionEntityType() {
        return collectionEntityType;
    }

    public void setCollectionEntityType(String collectionEntityType) {
        this.collectionEntityType = collectionEntityType;
    }

    public void setCollectionIds(String collectionIds) {
        this.collectionIds = collectionIds;
    }

    public String getCollectionIds() {
        return collectionIds;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }
}
