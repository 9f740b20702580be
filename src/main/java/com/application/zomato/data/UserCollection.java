/*
 * Mutable Gson-mapped user collection that uses the same JSON keys as Collection2 for the fields
 * they share, with every field preset to "", 0 or a fresh object and setters for most of them.
 * Items stay in their CollectionItemWrapper form. Equality is decided by userCollectionId alone,
 * so two instances with the same id but different names compare equal.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Restaurant2;
import com.zomato.model2.UserDetails;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCollection implements Serializable, Cloneable {
    @Expose
    @SerializedName("sponsor_image_url")
    String sponsorImageUrl = "";
    @Expose
    @SerializedName("sponsor_image_height")
    int sponsorImageHeight = 0;
    @Expose
    @SerializedName("sponsor_image_width")
    int sponsorImageWidth = 0;
    /**
     * Kept in the wrapped JSON form; this class does no wrapping or unwrapping of items.
     */
    @Expose
    @SerializedName("collection_items")
    ArrayList<CollectionItemWrapper> collectionItems = new ArrayList<>();
    @Expose
    @SerializedName("user_collection_id")
    int userCollectionId = 0;
    @Expose
    @SerializedName("name")
    String name = "";
    @Expose
    @SerializedName("description")
    String description = "";
    @Expose
    @SerializedName("tags")
    String tags = "";
    @Expose
    @SerializedName("num_restaurants")
    int numRestaurants = 0;
    @Expose
    @SerializedName("num_bookmarks")
    int numBookmarks = 0;
    @Expose
    @SerializedName("collection_type")
    String collectionType = "";
    @Expose
    @SerializedName("user")
    UserDetails user = new UserDetails();
    @Expose
    @SerializedName("image_url")
    String imageUrl = "";
    @Expose
    @SerializedName("restaurant")
    Restaurant2 restaurant = new Restaurant2();
    /**
     * Held as an int; setBookmarked writes only 0 or 1, and isBookmarked treats any non-zero value
     * as true.
     */
    @Expose
    @SerializedName("is_bookmarked")
    int isBookmarked = 0;
    /**
     * Carries no Gson annotations and starts false.
     */
    boolean selected = false;

    @Expose
    @SerializedName("type")
    String type = "";
    @Expose
    @SerializedName("url")
    String url = "";
    @Expose
    @SerializedName("tile_size")
    String tileSize = "";

    public void setUserCollectionId(int userCollectionId) {
        this.userCollectionId = userCollectionId;
    }

    public int getUserCollectionId() {
        return userCollectionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setNumRestaurants(int numRestaurants) {
        this.numRestaurants = numRestaurants;
    }

    public int getNumRestaurants() {
        return numRestaurants;
    }

    public void setNumBookmarks(int numBookmarks) {
        this.numBookmarks = numBookmarks;
    }

    public int getNumBookmarks() {
        return numBookmarks;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setUser(UserDetails user) {
        this.user = user;
    }

    public UserDetails getUser() {
        return user;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setRestaurant(Restaurant2 restaurant) {
        this.restaurant = restaurant;
    }

    /**
     * Public shallow copy: lists, user and restaurant are shared with the clone. Since the class
     * implements Cloneable, super.clone does not throw here.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new Object();
        }

        return o;
    }

    public void setBookmarked(boolean value) {
        this.isBookmarked = value ? 1 : 0;
    }

    public boolean isBookmarked() {
        return isBookmarked != 0;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTileSize(String tileSize) {
        this.tileSize = tileSize;
    }

    public void setSponsorImageUrl(String url) {
        this.sponsorImageUrl = url;
    }

    public void setSponsorImageWidth(int width) {
        this.sponsorImageWidth = width;
    }

    public void setSponsorImageHeight(int height) {
        sponsorImageHeight = height;
    }

    /**
     * Two collections are equal when their ids match, regardless of name, items or bookmark state;
     * null or any other class gives false.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o != null) {
            // isAssignableFrom also accepts subclasses, so a subclass instance with the same id
            // compares equal.
            if (UserCollection.class.isAssignableFrom(o.getClass())) {
                UserCollection other = (UserCollection) o;
                isEqual = this.userCollectionId == other.userCollectionId;
            }
        }
        return isEqual;
    }

}
