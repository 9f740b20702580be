/*
 * Body of a friends response as mapped by Gson: status and message strings, a count label, a flag
 * string and the nested FriendSuggestions groups. The groups start as an empty instance when the
 * key is missing.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendsResponseBody implements Serializable {
    @Expose
    @SerializedName("status")
    String status;

    @Expose
    @SerializedName("message")
    String message;

    @Expose
    @SerializedName("friends_count_string")
    String friendsCountString = "";

    /**
     * Kept as a string and defaults to "0" when the key is absent.
     */
    @Expose
    @SerializedName("post_to_facebook_flag")
    String postToFacebookFlag = "0";

    @Expose
    @SerializedName("friends")
    FriendSuggestions friends = new FriendSuggestions();

    public String getPostToFacebookFlag() {
        return postToFacebookFlag;
    }

    public FriendSuggestions getFriends() {
        return friends;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
