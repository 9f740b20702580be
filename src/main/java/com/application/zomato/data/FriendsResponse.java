package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Wrapper for a friends response, which holds a status, a message, and a set of friends.
 */
public class FriendsResponse implements Serializable {
    @Expose
    @SerializedName("response")
    FriendsResponseBody response;

    public FriendsResponseBody getResponse() {
        return response;
    }
}
