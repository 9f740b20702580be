/*
 * One day's opening hours as the JSON gives them: the day's label, a time string and a numeric day
 * of the week. All three fields pass through with no check of their range or format.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpeningTime implements Serializable{
	@Expose
	@SerializedName("day")
	String day;
	
	@Expose
	@SerializedName("time")
	String time;
	
	@Expose
	@SerializedName("day_of_the_week")
	int dayOfTheWeek;

	public String getDay() {
		return day;
	}
	
	public void setDay(String day) {
		this.day = day;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getDayOfTheWeek() {
		return dayOfTheWeek;
	}

	public void setDayOfTheWeek(int dayOfTheWeek) {
		this.dayOfTheWeek = dayOfTheWeek;
	}
}
