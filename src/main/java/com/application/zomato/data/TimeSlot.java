/*
 * Holds a start and end time string parsed from JSON, as package-private fields without accessors.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeSlot implements Serializable
{
	@Expose
	@SerializedName("start_time")
	String startTime;
	
	@Expose
	@SerializedName("end_time")
	String endTime;
}
