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
    public String profileUril;
    public String locality;

    public double rating;
    public long timestamp;
    public int votes, followeCount, followingCount;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
