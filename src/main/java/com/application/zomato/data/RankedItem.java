/*
 * A Gson-filled category entry that can render itself as a plain or counted label for display.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A search category ranked for the current results: its id, its name and how many results it
 * has.
 */
public class RankedItem implements Serializable {

    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("name")
    String name = "";

    @Expose
    @SerializedName("count")
    int count;

    public int getId() {
        return id;
    }

    /** The name, followed by the result count in brackets when withCount is set. */
    public String getLabel(boolean withCount) {
        // For example, name "Pizza" with count 12 gives "Pizza (12)" when withCount is true, and
        // just "Pizza" when it is false.
        return withCount ? name + " (" + count + ")" : name;
    }
}
