/*
 * Envelope for the JSON key "event", which Gson maps into an Event; the field is null when that
 * key is absent.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventWrapper implements Serializable {
	@Expose
	@SerializedName("event")
	Event event;

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}
}
