/*
 * Gson-mapped restaurant collection whose items are stored as CollectionItemWrapper objects to
 * match the "collection_items" JSON nesting. getItems and setItems convert between that wrapped
 * form and plain CollectionItem lists, and the copy constructor goes through them to rebuild the
 * item list while copying most other fields. Bookmark and location-search flags are held as ints
 * and read back as booleans.
 */
package com.application.zomato.data;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Restaurant2;
import com.zomato.model2.UserDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Collection2 implements Serializable, Cloneable {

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
     * Left null by the copy and Gson paths when absent; getItems tolerates that by returning an
     * empty list.
     */
    @Expose
    @SerializedName("collection_items")
    ArrayList<CollectionItemWrapper> collectionItems;
    @Expose
    @SerializedName("user_collection_id")
    int userCollectionId = 0;
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("description")
    String description;
    @Expose
    @SerializedName("tags")
    String tags;
    @Expose
    @SerializedName("num_restaurants")
    int numRestaurants = 0;
    @Expose
    @SerializedName("num_bookmarks")
    int numBookmarks = 0;
    @Expose
    @SerializedName("collection_type")
    String collectionType;
    @Expose
    @SerializedName("user")
    UserDetails user;
    @Expose
    @SerializedName("image_url")
    String imageUrl;
    @Expose
    @SerializedName("restaurant")
    Restaurant2 restaurant;
    @Expose
    @SerializedName("is_bookmarked")
    int isBookmarked = 0;
    boolean initialized = false;

    @Expose
    @SerializedName("type")
    String type;
    @Expose
    @SerializedName("url")
    String url;
    @Expose
    @SerializedName("show_location_search")
    int showLocationSearch;
    @Expose
    @SerializedName("tile_size")
    String tileSize;
    @Expose
    @SerializedName("show_ad_mob")
    boolean showAdMob = false;
    @Expose
    @SerializedName("ad_mobs")
    List<AdMobItem> adMobs = new ArrayList<>();

    @Expose
    @SerializedName("share_url")
    String shareUrl = "";
    @Expose
    @SerializedName("GAText")
    String gaText = "";

    /**
     * Copies fields one by one; shareUrl, gaText, showAdMob and adMobs are not copied and keep
     * their initial values. Any Throwable, including one from a null source, is logged to
     * Crashlytics and swallowed. The fields set so far stay and the rest keep their initializers,
     * so collectionItems stays null if setItems fails.
     */
    public Collection2(final Collection2 sourceCollection) {
        try {
            // New wrappers are built, but the CollectionItem objects themselves are the same
            // instances as in the source.
            setItems(sourceCollection.getItems());
            userCollectionId = sourceCollection.getUserCollectionId();
            name = sourceCollection.getName();
            description = sourceCollection.getDescription();
            tags = sourceCollection.getTags();
            numRestaurants = sourceCollection.getNumRestaurants();
            numBookmarks = sourceCollection.getNumBookmarks();
            collectionType = sourceCollection.getCollectionType();
            user = sourceCollection.getUser();
            imageUrl = sourceCollection.getImageUrl();
            restaurant = sourceCollection.getRestaurant();
            // The boolean round trip normalises the flag, e.g. a source value of 2 is stored as 1.
            isBookmarked = sourceCollection.isBookmarked() ? 1 : 0;
            url = sourceCollection.getUrl();
            type = sourceCollection.getType();
            tileSize = sourceCollection.getTileSize();

            sponsorImageUrl = sourceCollection.getSponsorImageUrl();
            sponsorImageHeight = sourceCollection.getSponsorImageHeight();
            sponsorImageWidth = sourceCollection.getSponsorImageWidth();
            // Only a source value of exactly 1 counts as true here, so a value of 2 becomes 0.
            showLocationSearch = sourceCollection.isShowLocationSearch() ? 1 : 0;
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Fills every reference field except description with "" or a fresh object, and turns location
     * search on by setting it to 1.
     */
    public Collection2() {
        collectionItems = new ArrayList<>();
        tags = "";
        name = "";
        collectionType = "";
        user = new UserDetails();
        imageUrl = "";
        restaurant = new Restaurant2();
        url = "";
        type = "";
        tileSize = "";
        showLocationSearch = 1;
    }

    public int getNumRestaurants() {
        return numRestaurants;
    }

    public int getNumBookmarks() {
        return numBookmarks;
    }

    public void setNumBookmarks(int numBookmarks) {
        this.numBookmarks = numBookmarks;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Restaurant2 getRestaurant() {
        return restaurant;
    }

    public int getSponsorImageHeight() {
        return sponsorImageHeight;
    }

    /**
     * Any non-zero value counts as bookmarked.
     */
    public boolean isBookmarked() {
        return isBookmarked != 0;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getTileSize() {
        return tileSize;
    }

    public String getSponsorImageUrl() {
        return sponsorImageUrl;
    }

    public int getSponsorImageWidth() {
        return sponsorImageWidth;
    }

    /**
     * Shallow copy: Object.clone copies field references, so lists, user and restaurant are shared
     * with the clone. Since the class implements Cloneable, super.clone does not throw here.
     */
    @Override
    protected Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new Object();
        }
        return o;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public int getUserCollectionId() {
        return userCollectionId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns a new list on each call, with the wrapped items in wrapper order; a null wrapper
     * list gives an empty list.
     */
    public ArrayList<CollectionItem> getItems() {
        ArrayList<CollectionItem> collectionItems = new ArrayList<>();
        if (this.collectionItems != null) {
            for (CollectionItemWrapper wrapper : this.collectionItems) {
                collectionItems.add(wrapper.getCollectionItem());
            }
        }
        return collectionItems;
    }

    public UserDetails getUser() {
        return user;
    }

    public boolean isShowLocationSearch() {
        // Only exactly 1 enables location search; 0, 2 or -1 all read as false.
        return showLocationSearch == 1;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getGaText() {
        return gaText;
    }

    public void setBookmarked(boolean value) {
        isBookmarked = value ? 1 : 0;
    }

    /**
     * Replaces the wrapper list before looping, so a null argument leaves an empty list and then
     * throws NullPointerException.
     */
    public void setItems(ArrayList<CollectionItem> collectionItems) {
        this.collectionItems = new ArrayList<>();

        for (CollectionItem item : collectionItems) {
            CollectionItemWrapper wrapper = new CollectionItemWrapper();
            wrapper.setCollectionItem(item);
            this.collectionItems.add(wrapper);
        }
    }
}
