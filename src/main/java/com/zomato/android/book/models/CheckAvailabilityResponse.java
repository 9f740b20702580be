/*
 * Gson model of the availability answer for one restaurant. It nests dates, party sizes and time
 * slots, and lists the deals and conditions alongside. Slots refer to deals only through deal_keys
 * strings; this model does not link them to Deal objects. It can come either from the network or,
 * through ResponseParser.parseAvailabilityJson, from a stored JSON string.
 */
package com.zomato.android.book.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The availability answer for a restaurant: dates, party sizes and time slots, deals and conditions.
 */
public class CheckAvailabilityResponse implements Serializable {

    /**
     * Kept as the server's string; callers compare it as text.
     */
    @Expose
    @SerializedName("status")
    String status;

    @Expose
    @SerializedName("message")
    String message;

    @Expose
    @SerializedName("note")
    String note;

    @Expose
    @SerializedName("date_slots")
    ArrayList<DateSlot> dateSlots;

    /**
     * The JSON key is "partyslots" with no underscore, unlike "date_slots"; renaming the
     * annotation would stop this list from filling.
     */
    @Expose
    @SerializedName("partyslots")
    ArrayList<PartySlot> partyslots;

    /**
     * Deal definitions that slots point to by key.
     */
    @Expose
    @SerializedName("deals")
    ArrayList<Deal> deals;

    @Expose
    @SerializedName("conditions")
    ArrayList<Conditions> conditions;

    /**
     * Plain int, like maxPartySize; both are 0 when the server omits them, so a range of 0–0 means
     * the keys were missing.
     */
    @Expose
    @SerializedName("min_party_size")
    int minPartySize;

    @Expose
    @SerializedName("max_party_size")
    int maxPartySize;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getNote() {
        return note;
    }

    public ArrayList<DateSlot> getDateSlots() {
        return dateSlots;
    }

    public ArrayList<PartySlot> getPartyslots() {
        return partyslots;
    }

    public ArrayList<Deal> getDeals() {
        return deals;
    }

    public ArrayList<Conditions> getConditions() {
        return conditions;
    }

    public int getMinPartySize() {
        return minPartySize;
    }

    public int getMaxPartySize() {
        return maxPartySize;
    }
}
