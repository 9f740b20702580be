/*
 * Gson model of one booking source: a numeric id and the label shown for it.
 */
package com.zomato.android.book.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where the booking came from (walk-in, phone...), offered to restaurant staff booking for a diner.
 */
public class Sources implements Serializable {

    /**
     * Plain int, so a missing source_id reads as 0.
     */
    @Expose
    @SerializedName("source_id")
    int sourceId;

    @Expose
    @SerializedName("source_label")
    String sourceLabel;

    public int getSourceId() {
        return sourceId;
    }

    public String getSourceLabel() {
        return sourceLabel;
    }
}
