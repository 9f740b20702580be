/*
 * Gson model of one time slot for a party size. It carries a machine time, a display time, an int
 * status, deal keys and a map of request parameters. Both constructors exist: the empty one for
 * Gson and one for building slots in code.
 */
package com.zomato.android.book.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.ArrayList;

/**
 * One time slot for a party size: its time (HH:mm:ss), display time, status and deals.
 */
public class DealSlot implements Serializable {

    /**
     * Raw time string; displayTime is what the diner sees.
     */
    @Expose
    @SerializedName("time")
    String time;

    @Expose
    @SerializedName("display_time")
    String displayTime;

    @Expose
    @SerializedName("status")
    int status;

    @Expose
    @SerializedName("deal_keys")
    ArrayList<String> dealKeys;

    /**
     * Name-to-value pairs from the slot's req_params object; null when absent, and string-valued,
     * so non-string JSON values will not fit.
     */
    @Expose
    @SerializedName("req_params")
    HashMap<String, String> reqParams;

    public DealSlot() {
    }

    /**
     * Builds a slot in code; dealKeys and reqParams stay null, so readers of a built slot must
     * null-check both.
     */
    public DealSlot(String time, String displayTime, int status) {
        this.time = time;
        this.displayTime = displayTime;
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Lets the status be overwritten in place.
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

    public HashMap<String, String> getReqParams() {
        return reqParams;
    }
}
