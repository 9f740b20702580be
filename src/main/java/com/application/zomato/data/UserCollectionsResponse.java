/*
 * Gson envelope for the "user_collections" object; its public field stays null when the key is
 * absent.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserCollectionsResponse implements Serializable {
    @Expose
    @SerializedName("user_collections")
    public UserCollectionsData userCollections;
}
