/*
 * Gson model of one bookable date: date string, int status and the keys of deals on that date.
 */
package com.zomato.android.book.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One bookable date: its date (yyyy-MM-dd), status (1 open, 0 closed) and the deals on it.
 */
public class DateSlot implements Serializable {

    /**
     * Kept as the raw string; parsing into a date happens wherever it is read.
     */
    @Expose
    @SerializedName("date")
    String dateString;

    @Expose
    @SerializedName("status")
    int status;

    @Expose
    @SerializedName("deal_keys")
    ArrayList<String> dealKeys;

    /**
     * No-arg constructor for deserialisation.
     */
    public DateSlot() {
    }

    /**
     * Builds a date slot in code; dealKeys stays null, so callers must guard it before iterating.
     */
    public DateSlot(String dateString, int status) {
        this.dateString = dateString;
        this.status = status;
    }

    public String getDateString() {
        return dateString;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Lets a caller overwrite the status in place after building or parsing.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<String> getDealKeys() {
        return dealKeys;
    }

    public void setDealKeys(ArrayList<String> dealKeys) {
        this.dealKeys = dealKeys;
    }
}
