/*
 * Gson model of one party size on a date. It holds an int status, deal keys and the time slots for
 * that size.
 */
package com.zomato.android.book.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One party size on a date with its time slots; status 1 when any slot is open.
 */
public class PartySlot implements Serializable {

    /**
     * Integer, so a missing size stays null; the constructor boxes its int argument.
     */
    @Expose
    @SerializedName("size")
    Integer size;

    @Expose
    @SerializedName("status")
    int status;

    @Expose
    @SerializedName("deal_keys")
    ArrayList<String> dealKeys;

    @Expose
    @SerializedName("deal_slots")
    ArrayList<DealSlot> dealSlots;

    public PartySlot() {
    }

    /**
     * Builds a party slot in code; the slot list is stored as given, not copied, and dealKeys
     * stays null.
     */
    public PartySlot(int size, int status, ArrayList<DealSlot> dealSlots) {
        this.size = size;
        this.status = status;
        this.dealSlots = dealSlots;
    }

    public Integer getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Lets the status be changed in place.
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

    public ArrayList<DealSlot> getDealSlots() {
        return dealSlots;
    }
}
