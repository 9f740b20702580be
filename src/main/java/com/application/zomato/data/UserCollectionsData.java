/*
 * Gson-mapped page of a user's collections, split into five lists keyed by type ("user", "me",
 * "featured", "bookmarked", "network"), with a count per type, a start offset and AdMob settings.
 * getCollections and getCountByType map a type string onto the matching list or count. hasAdMob
 * builds on getAdMobInfos to decide whether an ad can be shown.
 */
package com.application.zomato.data;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCollectionsData implements Serializable, Cloneable {
    /**
     * Offset of this page, default 0.
     */
    @Expose
    @SerializedName("start")
    int start = 0;
    @Expose
    @SerializedName("user_collections_bookmarked_count")
    int bookmarkedCount;
    @Expose
    @SerializedName("user_collections_featured_count")
    int featuredCount;
    @Expose
    @SerializedName("user_collections_me_count")
    int meCount;
    @Expose
    @SerializedName("user_collections_network_count")
    int networkCount;
    @Expose
    @SerializedName("user_collections_user_count")
    int userCount;
    @Expose
    @SerializedName("show_ad_mob")
    boolean showAdMob = false;
    @Expose
    @SerializedName("ad_mobs")
    ArrayList<AdMobItem> adMobs = new ArrayList<>();
    /**
     * Each list starts empty, so a type whose key is missing in the JSON yields an empty result
     * from getCollections.
     */
    @Expose
    @SerializedName("user_collections_featured")
    ArrayList<UserCollectionWrapper> featuredCollections = new ArrayList<>(0);
    @Expose
    @SerializedName("user_collections_bookmarked")
    ArrayList<UserCollectionWrapper> bookmarkedCollections = new ArrayList<>(0);
    @Expose
    @SerializedName("user_collections_me")
    ArrayList<UserCollectionWrapper> meCollections = new ArrayList<>(0);
    @Expose
    @SerializedName("user_collections_network")
    ArrayList<UserCollectionWrapper> networkCollections = new ArrayList<>(0);
    @Expose
    @SerializedName("user_collections_user")
    ArrayList<UserCollectionWrapper> userCollections = new ArrayList<>(0);

    /**
     * True only when showAdMob is set and the first config is non-null with a non-empty ad unit
     * id; later entries are not checked. Example: [null, valid] gives false.
     */
    public boolean hasAdMob() {
        if (showAdMob) {
            ArrayList<AdConfig> adMobInfos = getAdMobInfos();

            if (adMobInfos.size() > 0) {
                AdConfig adMobInfo = adMobInfos.get(0);
                return adMobInfo != null && !TextUtils.isEmpty(adMobInfo.getAdUnitId());
            }
        }
        return false;
    }

    /**
     * Returns a new list each call with one entry per item, in order, including null configs; a
     * null adMobs list gives an empty list.
     */
    @NonNull
    public ArrayList<AdConfig> getAdMobInfos() {
        ArrayList<AdConfig> adMobInfos = new ArrayList<>();

        if (adMobs != null) {
            for (AdMobItem adMobItem : adMobs) {
                adMobInfos.add(adMobItem.getAdMobInfo());
            }
        }
        return adMobInfos;
    }

    /**
     * An unknown type leaves collectionWrappers null, so the loop below throws
     * NullPointerException; a null type throws from the switch itself.
     */
    public ArrayList<UserCollection> getCollections(String collectionType) {
        ArrayList<UserCollectionWrapper> collectionWrappers = null;
        switch (collectionType) {
            case "user":
                collectionWrappers = userCollections;
                break;
            case "me":
                collectionWrappers = meCollections;
                break;
            case "featured":
                collectionWrappers = featuredCollections;
                break;
            case "bookmarked":
                collectionWrappers = bookmarkedCollections;
                break;
            case "network":
                collectionWrappers = networkCollections;
                break;
        }

        ArrayList<UserCollection> collections = new ArrayList<>();
        // The UserCollection objects are returned as they are, not copied, so changes to them show
        // up in this data object.
        for (UserCollectionWrapper wrapper : collectionWrappers) {
            collections.add(wrapper.userCollection);
        }
        return collections;
    }

    /**
     * Shallow copy: all five lists and adMobs are shared with the clone.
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

    /**
     * An unknown type gives 0, while a null type throws NullPointerException from the switch.
     */
    public int getCountByType(String collectionType) {
        int count = 0;
        switch (collectionType) {
            case "user":
                count = userCount;
                break;
            case "me":
                count = meCount;
                break;
            case "featured":
                count = featuredCount;
                break;
            case "bookmarked":
                count = bookmarkedCount;
                break;
            case "network":
                count = networkCount;
                break;
        }
        return count;
    }

    public int getStart() {
        return start;
    }
}
