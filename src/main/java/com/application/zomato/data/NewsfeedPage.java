/*
 * Gson-mapped newsfeed page: wrapped feed entries, paging scores, a more value, social connection
 * flags, suggested friends and ad configuration. Getters unwrap the wrapper lists into new lists
 * of NewsfeedEntry, UserProfile or AdConfig, and setters clear and rewrap them, so the stored JSON
 * shape is kept while callers see plain objects. getNewsfeedEntries also drops repeated group ids.
 * hasAdMob relies on getAdMobs and looks only at the flag and the first ad config.
 */
package com.application.zomato.data;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsfeedPage implements Serializable {
    @Expose
    @SerializedName("show_ad_mob")
    boolean showAdMob = false;

    @Expose
    @SerializedName("ad_mobs")
    List<AdMobItem> adMobs = new ArrayList<>();

    @Expose
    @SerializedName("newsfeed")
    ArrayList<NewsfeedWrapper> newsfeed = new ArrayList<NewsfeedWrapper>();

    /**
     * The score bounds arrive as strings rather than numbers and are stored and returned
     * unchanged.
     */
    @Expose
    @SerializedName("min_score")
    String minScore;

    @Expose
    @SerializedName("max_score")
    String maxScore;

    @Expose
    @SerializedName("connected_with_facebook")
    boolean connectedWithFacebook;

    @Expose
    @SerializedName("connected_with_twitter")
    boolean connectedWithTwitter;

    @Expose
    @SerializedName("more")
    int more;

    @Expose
    @SerializedName("suggested_friends")
    ArrayList<UserProfileResponse> suggestedFriends = new ArrayList<>();

    @Expose
    @SerializedName("suggested_friends_count")
    int suggestedFriendsCount;

    @Expose
    @SerializedName("remove_old")int removeOld;

    /**
     * Returns true only when show_ad_mob is set, the unwrapped config list is non-empty, and its
     * first config is non-null with a non-empty ad unit id. Later configs are never checked.
     */
    public boolean hasAdMob() {
        if (showAdMob) {
            ArrayList<AdConfig> configs = getAdMobs();
            if (configs.size() > 0) {
                AdConfig adConfig = configs.get(0);
                if (adConfig != null && !TextUtils.isEmpty(adConfig.getAdUnitId())) {
                    return true;
                }
            }
        }

        return false;
    }

    @NonNull
    public ArrayList<AdConfig> getAdMobs() {
        // Each call makes a new list, and each AdMobItem adds its AdConfig in order, nulls
        // included. A null adMobs field gives an empty list, which keeps the @NonNull promise.
        ArrayList<AdConfig> configs = new ArrayList<>();
        if (adMobs != null) {
            for (AdMobItem item : adMobs) {
                configs.add(item.getAdMobInfo());
            }
        }

        return configs;
    }

    public int getSuggestedFriendsCount() {
        return suggestedFriendsCount;
    }

    public void setSuggestedFriendsCount(int friendsCount) {
        this.suggestedFriendsCount = friendsCount;
    }

    /**
     * Unwraps each suggested friend into a new list in order; a null array gives an empty list.
     */
    public ArrayList<UserProfile> getSuggestedFriends() {
        ArrayList<UserProfile> entries = new ArrayList<>();
        if (suggestedFriends != null) {
            for (UserProfileResponse wrapper : suggestedFriends) {
                entries.add(wrapper.getUser());
            }
        }
        return entries;
    }

    /**
     * Clears the stored wrappers before wrapping each profile in a new UserProfileResponse; a null
     * argument leaves the list empty.
     */
    public void setSuggestedFriends(ArrayList<UserProfile> suggestedFriends) {
        this.suggestedFriends.clear();

        if (suggestedFriends != null && this.suggestedFriends != null) {
            for (UserProfile feed : suggestedFriends) {
                UserProfileResponse wrapper = new UserProfileResponse();
                wrapper.setUser(feed);
                this.suggestedFriends.add(wrapper);
            }
        }
    }

    /**
     * Keeps the first entry for each group id and drops later ones, found by a linear scan of the
     * entries kept so far, so the cost grows with the square of the page size. For example, feeds
     * with group ids a, b, a give [a, b], and the first a is the one kept.
     */
    public ArrayList<NewsfeedEntry> getNewsfeedEntries() {
        ArrayList<NewsfeedEntry> entries = new ArrayList<NewsfeedEntry>();
        if (newsfeed != null) {
            for (NewsfeedWrapper wrapper : newsfeed) {
                boolean exists = false;
                for (NewsfeedEntry existingEntry : entries) {
                    if (existingEntry.getGroupId().equals(wrapper.getFeed().getGroupId())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    entries.add(wrapper.getFeed());
                }
            }
        }

        return entries;
    }

    /**
     * Replaces the stored feed with new wrappers around the given entries. Unlike
     * getNewsfeedEntries, it keeps duplicates; they are only removed when the feed is read back.
     */
    public void setNewsfeed(ArrayList<NewsfeedEntry> newsfeed) {
        this.newsfeed.clear();

        if (newsfeed != null) {
            for (NewsfeedEntry feed : newsfeed) {
                NewsfeedWrapper wrapper = new NewsfeedWrapper();
                wrapper.setFeed(feed);
                this.newsfeed.add(wrapper);
            }
        }
    }

    public boolean isConnectedWithFacebook() {
        return connectedWithFacebook;
    }

    public void setConnectedWithFacebook(boolean connectedWithFacebook) {
        this.connectedWithFacebook = connectedWithFacebook;
    }

    public boolean isConnectedWithTwitter() {
        return connectedWithTwitter;
    }

    public void setConnectedWithTwitter(boolean connectedWithTwitter) {
        this.connectedWithTwitter = connectedWithTwitter;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public int getRemoveOld() {
        return removeOld;
    }

    public void setRemoveOld(int removeOld) {
        this.removeOld = removeOld;
    }
}
