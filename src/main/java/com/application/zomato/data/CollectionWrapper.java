/*
 * Gson wrapper that unwraps a "user_collection" object into a Collection2; the field stays null
 * when the key is absent.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectionWrapper implements Serializable {
    @Expose
    @SerializedName("user_collection")
    Collection2 userCollection;

    public Collection2 getUserCollection() {
        return userCollection;
    }
}
