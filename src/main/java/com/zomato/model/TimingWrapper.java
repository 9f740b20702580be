/*
 * Envelope for the JSON key "timing", read into an OpeningTime. getOpeningTime and setOpeningTime
 * forward to getTiming and setTiming, so both pairs share one field.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimingWrapper implements Serializable {
	@Expose
	@SerializedName("timing")
	OpeningTime timing;

	public OpeningTime getTiming() {
		return timing;
	}

	public void setTiming(OpeningTime timing) {
		this.timing = timing;
	}

	public OpeningTime getOpeningTime() {
		return getTiming();
	}

	public void setOpeningTime(OpeningTime timing) {
		setTiming(timing);
	}
}
