/*
 * Reads the zomato_events JSON array of EventWrapper items and unwraps each into its Event,
 * returning a new list on each call. The loop has no null check, so getEvents expects zomatoEvents
 * to have been filled.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EventList implements Serializable {

    @Expose
    @SerializedName("zomato_events")
    ArrayList<EventWrapper> zomatoEvents;

    public ArrayList<Event> getEvents() {
        ArrayList<Event> events = new ArrayList<>();
        for (EventWrapper item : this.zomatoEvents) {
            events.add(item.getEvent());
        }
        return events;
    }
}
