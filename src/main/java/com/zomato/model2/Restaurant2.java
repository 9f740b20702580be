/*
 * Restaurant summary that Gson fills from JSON or that is copied from
 * com.zomato.model.Restaurant2. Coordinates and the aggregate rating arrive as strings and are
 * parsed to doubles on each read, giving 0 for null or empty text. Locality, city and address come
 * from the nested location object, rating colour from the nested UserRating, and wishlist state
 * from the nested RestaurantUserStatus. Two instances are equal when their ids match.
 */
package com.zomato.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Location2;

import java.io.Serializable;

public class Restaurant2 implements Serializable {
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("cuisines")
    String cuisines;
    @Expose
    @SerializedName("location")
    Location2 location;
    @Expose
    @SerializedName("user_rating")
    UserRating userRating;
    @Expose
    @SerializedName("url")
    String url;
    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("thumb")
    String thumb;
    @Expose
    @SerializedName("user")
    RestaurantUserStatus user;
    @Expose
    @SerializedName("mobile_phone")
    String mobilePhone;

    /**
     * Has no JSON annotation; only the default constructor sets it, to false.
     */
    boolean flagged;

    /**
     * Gives the strings and nested objects empty values so the getters can dereference location,
     * userRating and user; thumb is not assigned and stays null.
     */
    public Restaurant2() {
        name = "";
        cuisines = "";
        location = new Location2();
        userRating = new UserRating();
        url = "";
        id = 0;
        mobilePhone = "";
        flagged = false;
        user = new RestaurantUserStatus();
    }

    /**
     * Rating colour, text and editor score go into a fresh UserRating; String.valueOf turns a
     * score of 4.5 into "4.5", which getAverageRating later parses back. Only the wishlist flag is
     * copied into the new user status, so favorite and been-there keep their "false" defaults.
     */
    public Restaurant2(com.zomato.model.Restaurant2 restaurant) {
        this.name = restaurant.getName();
        this.cuisines = restaurant.getCuisines();
        this.location = restaurant.getLocation();
        this.userRating = new UserRating();
        this.userRating.ratingColor = restaurant.getRatingColor();
        this.userRating.ratingText = restaurant.getRatingText();
        this.thumb = restaurant.getThumbimage();
        this.id = restaurant.getId();
        this.userRating.aggregateRating = String.valueOf(restaurant.getRatingEditorOverall());
        this.mobilePhone = restaurant.getPhone();
        this.user = new RestaurantUserStatus();
        this.user.setWishlist(restaurant.isUserWishlist());
    }

    public int getLocalityId() {
        return location.cityId;
    }

    /**
     * A latitude of "12.97" gives 12.97, and null or "" gives 0. Non-numeric text such as "abc"
     * throws NumberFormatException.
     */
    public double getLatitude() {
        return location.latitude != null && !location.latitude.isEmpty() ? Double.valueOf(location.latitude) : 0;
    }

    /**
     * Same rule as getLatitude, applied to the longitude string.
     */
    public double getLongitude()
    {
        return location.longitude != null && !location.longitude.isEmpty() ? Double.parseDouble(location.longitude) : 0;
    }

    /**
     * The default "0" parses to 0, and "3.8" gives 3.8. Non-numeric text throws
     * NumberFormatException.
     */
    public double getAverageRating()
    {
        return userRating.aggregateRating != null && !userRating.aggregateRating.isEmpty() ? Double.parseDouble(userRating.aggregateRating) : 0;
    }

    public String getRatingColor()
    {
        return userRating.ratingColor;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getAddress()
    {
        return location.locality;
    }

    public String getLocalityName()
    {
        return location.city;
    }

    public String getThumb()
    {
        return thumb;
    }

    /**
     * Compares only ids, so two restaurants with the same id but different names are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        return o instanceof Restaurant2 && ((Restaurant2) o).getId() == id;
    }

    /**
     * Parses the nested status's wishlist string.
     */
    public boolean isWishlisted() {
        return user.isWishlist();
    }
}
