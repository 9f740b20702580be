/*
 * Gson model of a named session of the day: a string id and a display name.
 */
package com.zomato.android.book.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A named session of a day (lunch, dinner) that groups time slots.
 */
public class SlotSession implements Serializable {

    /**
     * String id; null when the key is missing.
     */
    @Expose
    @SerializedName("slot_session_id")
    String slotSessionId;

    @Expose
    @SerializedName("slot_session_name")
    String slotSessionName;

    public String getSlotSessionId() {
        return slotSessionId;
    }

    public String getSlotSessionName() {
        return slotSessionName;
    }
}
