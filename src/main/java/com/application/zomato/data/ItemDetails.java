package com.application.zomato.data;

import com.zomato.common.restaurant.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plain holder for a listing row. Fields are public and set directly by callers.
 */
public class ItemDetails implements Serializable {

    public String title = "";
    public String subtitle = "";
    public String description  = "";
    public String footer  = "";
    public String summary = "";
    /**
     * These strings have no default and may be null, unlike title through summary.
     */
    public String city;
    public String country;
    public String profileUrl;
    public String locality;

    public double rating;
    public long timestamp;
    public int votes, followerCount, followingCount;
    public int reviewCount, collectionCount, photoCount;
    public int priceRange;
    public int bookmarkCount;

    public ArrayList<String> items = new ArrayList<>();
    /**
     * The collections below stay null until assigned. Only items starts empty.
     */
    public ArrayList<DeviceInfo> devices;
    public HashMap<Integer, String> labels;
    public HashMap<Integer, String> thumbnails;
    public ArrayList<String> cuisines;
    public ArrayList<String> tags;

    public Location location;

    /**
     * A review, photo or check-in waiting for upload is carried in these fields: what it is
     * (actionType 100 a new review, 101 an edit), its restaurant, its text and tags, its photos
     * and where it is shared.
     */
    public int uploadId;
    public int actionType;
    public int restaurantId;
    public String restaurantName;
    public RestaurantDetails restaurant;
    public String reviewUuid;
    public String withUserReview;
    public String extraText;
    public HashMap reviewTagMap;
    public HashMap withUserMap;
    public ArrayList selectedPhotos;
    public ArrayList removedPhotos;
    public int selectedPhotosCount;
    public String instagramPhotos;
    public String imagePath;
    public int fbShare;
    public int twitterShare;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
