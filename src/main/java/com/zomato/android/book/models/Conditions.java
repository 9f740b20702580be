/*
 * Gson model of one condition offered with a slot: id, name, description and an availability flag.
 */
package com.zomato.android.book.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A condition the diner must accept for a slot (e.g. a seating area); only available ones can be picked.
 */
public class Conditions implements Serializable {

    /**
     * A string id, so it is compared as text, not as a number.
     */
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("description")
    String description;

    /**
     * Numeric flag; 0 when missing, which reads the same as unavailable.
     */
    @Expose
    @SerializedName("is_available")
    int isAvailable;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getIsAvailable() {
        return isAvailable;
    }
}
