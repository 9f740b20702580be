/*
 * Gson-mapped friend suggestions, split into users not followed, users followed and users not
 * signed up. Each list starts empty, so a missing key gives an empty list rather than null. Only
 * the not_following group has a getter.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendSuggestions implements Serializable {
    @Expose
    @SerializedName("not_following")
    ArrayList<UserProfile> notFollowing = new ArrayList<>();

    @Expose
    @SerializedName("following")
    ArrayList<UserProfile> following = new ArrayList<>();

    @Expose
    @SerializedName("not_signed_up")
    ArrayList<UserProfile> notSignedUp = new ArrayList<>();

    public ArrayList<UserProfile> getNotFollowing() {
        return notFollowing;
    }
}
