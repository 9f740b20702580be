/*
 * Gson model of a deal: id, title and description, all strings with setters, so a deal can also be
 * built or edited in code.
 */
package com.zomato.android.book.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A deal a restaurant offers on some slots: id, title and description.
 */
public class Deal implements Serializable {

    /**
     * String id; slots point to deals through deal_keys strings.
     */
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("description")
    String description;

    public String getId() {
        return id;
    }

    /**
     * Setters let a deal be filled in code as well as by Gson.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
