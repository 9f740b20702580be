/*
 * Card description that Gson can serialize, carrying a type, title, subtitle, full-width flag and
 * an extra string. All values are set once by the constructor and read back through getters.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardItem implements Serializable {
    @Expose
    @SerializedName("type")
    String type;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("subtitle")
    String subtitle;

    /**
     * Stored as an int so the JSON value is numeric; the constructor turns true into 1 and false
     * into 0.
     */
    @Expose
    @SerializedName("is_full_width")
    int isFullWidth;

    String extra = "";

    public CardItem(String type, String title, String subtitle, boolean isFullWidth, String extra) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.isFullWidth = (isFullWidth)? 1 : 0;
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }
}
